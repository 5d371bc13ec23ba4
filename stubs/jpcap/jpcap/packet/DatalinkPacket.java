// Stand-in for jpcap's DatalinkPacket (jpcap is served by no registry): the type of a frame's link header.
package jpcap.packet;

public abstract class DatalinkPacket {
}
