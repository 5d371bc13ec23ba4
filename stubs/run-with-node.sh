#!/bin/sh
# Starts the G.hn node stand-in on ghnnode0 (a local node, a remote node of its domain, a node of another domain),
# then the program on eth0, both in the stand-in network, from the folder it is called in; stops the stand-in when
# the program ends. "stubs/run-with-node.sh faulty" gives an adapter whose firmware is broken. Build first (mvn package).
stubs=$(cd "$(dirname "$0")" && pwd)
target=$(dirname "$stubs")/target
"$stubs/netns/bin/java" -cp "$target/test-classes:$target/classes:$target/lib/*" ghnnode.GhnNode ghnnode0 \
	02:0A:0B:00:00:01 HOME "${1:-SPIRIT.v6_2_r310}" 02:0A:0B:00:00:02=HOME 02:0A:0B:00:00:03=NEIGHBOUR &
node=$!
"$stubs/netns/bin/java" -jar "$target/ghn-upgrader-tool-1.0.0.jar"
kill $node
