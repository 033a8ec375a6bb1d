// Stand-in for Siemens' file API (served by no registry): the members FileSystemAccessor calls.
package com.siemens.mp.io.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connection;

/**
 * Declares the file operations that HostFileSystem implements over a host file, beside
 * Connection's close.
 */
public interface FileConnection extends Connection {

    long availableSize();

    boolean canRead();

    boolean canWrite();

    boolean create() throws IOException;

    boolean delete() throws IOException;

    long directorySize(boolean includeSubDirs) throws IOException;

    boolean exists();

    long fileSize() throws IOException;

    boolean isDirectory();

    boolean isHidden();

    long lastModified();

    Enumeration list() throws IOException;

    DataInputStream openDataInputStream() throws IOException;

    DataOutputStream openDataOutputStream() throws IOException;

    boolean rename(String newName) throws IOException;

    void setHidden(boolean hidden) throws IOException;

    void setReadable(boolean readable) throws IOException;

    void setWriteable(boolean writeable) throws IOException;

    long totalSize();

    long usedSize();
}
