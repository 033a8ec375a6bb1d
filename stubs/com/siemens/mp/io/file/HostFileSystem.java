// Stand-in for the phone's file system: given to MicroEmulator with --impl, it opens file:// URLs as
// FileConnections over a host folder, the system property phone.root (default "phone"):
// file:///0:/Karaoke/x is <folder>/0:/Karaoke/x.
package com.siemens.mp.io.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * Registered as the handler of "file" URLs, the instance made by the no-argument constructor only
 * serves open, which builds a new instance for each URL holding its host File and open mode.
 * Create, delete, exists, fileSize, list, the two streams, rename and the setters check that mode
 * first; the size, flag and date queries go straight to java.io.File. Rename keeps the instance
 * pointing at the renamed file, and close does nothing, so a closed connection stays usable.
 */
public class HostFileSystem extends ConnectorAdapter implements ImplementationInitialization, FileConnection {

    private File file;

    private int mode;

    public HostFileSystem() {
    }

    HostFileSystem(File file, int mode) {
        this.file = file;
        this.mode = mode;
    }

    // as on the phone, a member that reads or changes the file needs the connection opened for that
    private void need(int access) {
        if ((mode & access) == 0) {
            throw new IllegalStateException("opened in mode " + mode + ": " + file);
        }
    }

    static File file(String url) {
        return new File(System.getProperty("phone.root", "phone"), url.substring("file://".length()));
    }

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("file", this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public Connection open(String url, int mode, boolean timeouts) {
        return new HostFileSystem(file(url), mode);
    }

    public void close() {
    }

    public long availableSize() {
        return file.getUsableSpace();
    }

    public long totalSize() {
        return file.getTotalSpace();
    }

    public long usedSize() {
        return file.getTotalSpace() - file.getFreeSpace();
    }

    public boolean canRead() {
        return file.canRead();
    }

    public boolean canWrite() {
        return file.canWrite();
    }

    public boolean create() throws IOException {
        need(Connector.WRITE);
        return file.createNewFile();
    }

    public boolean delete() {
        need(Connector.WRITE);
        return file.delete();
    }

    public boolean exists() {
        need(Connector.READ);
        return file.exists();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isHidden() {
        return file.isHidden();
    }

    public long lastModified() {
        return file.lastModified();
    }

    public long fileSize() throws IOException {
        need(Connector.READ);
        if (!file.isFile()) {
            throw new IOException("not a file: " + file);
        }
        return file.length();
    }

    public long directorySize(boolean includeSubDirs) throws IOException {
        return size(file, includeSubDirs);
    }

    private static File[] files(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a folder: " + dir);
        }
        return files;
    }

    private static long size(File dir, boolean includeSubDirs) throws IOException {
        File[] files = files(dir);
        long size = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                size += files[i].length();
            } else if (includeSubDirs) {
                size += size(files[i], true);
            }
        }
        return size;
    }

    // names in the folder, a folder's with a trailing '/'
    public Enumeration list() throws IOException {
        need(Connector.READ);
        File[] files = files(file);
        Arrays.sort(files);
        Vector names = new Vector();
        for (int i = 0; i < files.length; i++) {
            names.addElement(files[i].getName() + (files[i].isDirectory() ? "/" : ""));
        }
        return names.elements();
    }

    public DataInputStream openDataInputStream() throws IOException {
        need(Connector.READ);
        return new DataInputStream(new FileInputStream(file));
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        need(Connector.WRITE);
        return new DataOutputStream(new FileOutputStream(file));
    }

    // a new name in the same folder
    public boolean rename(String newName) {
        need(Connector.WRITE);
        if (newName.indexOf('/') >= 0) {
            throw new IllegalArgumentException("a name, not a path: " + newName);
        }
        File target = new File(file.getParentFile(), newName);
        boolean renamed = file.renameTo(target);
        if (renamed) {
            file = target;
        }
        return renamed;
    }

    // the host's files have no hidden flag to set: a name that starts with '.' is hidden
    public void setHidden(boolean hidden) {
        need(Connector.WRITE);
    }

    public void setReadable(boolean readable) {
        need(Connector.WRITE);
        file.setReadable(readable);
    }

    public void setWriteable(boolean writeable) {
        need(Connector.WRITE);
        file.setWritable(writeable);
    }
}
