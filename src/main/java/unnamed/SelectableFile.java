/*
 * Pairs a File with a selected flag; both fields are public and mutable.
 */
package unnamed;

import java.io.File;

public class SelectableFile
{
	public File file;

	public boolean selected;
}
