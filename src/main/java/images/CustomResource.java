package images;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Wraps one resource name, resolved relative to this class's package, so each getter loads the
 * same file.
 */
public class CustomResource {

	String sFileName = "";

	/*
	 * Constructor Sets image name.
	 */
	public CustomResource(String sNombreFich) {
		sFileName = sNombreFich;
	}

	/*
	 * Returns a new icon
	 */
	public ImageIcon getImageIcon() {
		ImageIcon imageI = null;

		try {

			// Any failure to find or load the file is swallowed here, so callers get null.
			imageI = new ImageIcon(this.getClass().getResource(sFileName));

		} catch (Exception e) {

		}
		return imageI;
	}

	/*
	 * Returns a new image
	 */
	public Image getImage() {
		return Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource(sFileName));
	}

	/*
	 * Returns a new URL
	 */
	public URL getURL() {
		return this.getClass().getResource(sFileName);
	}
}
