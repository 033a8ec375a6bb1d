// Stand-in for Siemens' file API (served by no registry): the roots are the folders of the host folder.
package com.siemens.mp.io.file;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;

public class FileSystemRegistry {

    public static Enumeration listRoots() throws IOException {
        return new HostFileSystem(HostFileSystem.file("file:///"), Connector.READ).list();
    }
}
