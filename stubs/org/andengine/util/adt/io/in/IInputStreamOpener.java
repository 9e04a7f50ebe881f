/* Stand-in for AndEngine GLES2's IInputStreamOpener, which no registry serves. */
package org.andengine.util.adt.io.in;

import java.io.IOException;
import java.io.InputStream;

public interface IInputStreamOpener
{
	public InputStream open() throws IOException;
}
