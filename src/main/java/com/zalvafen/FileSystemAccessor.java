package com.zalvafen;

import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;

public class FileSystemAccessor {   
    
    private FileConnection fconn;   
    private String location; 
    
    public FileSystemAccessor(String path) {   
            this.location = path;   
    }   
      
    public long availableSize() {   
        long rc = -1;   
        open();   
        if (fconn!= null) {   
                rc = fconn.availableSize();   
                close();   
        }   
        return rc;   
    }   
      
    public boolean canRead() {   
        boolean rc = false;   
        open();   
        if (fconn!= null) {   
                rc = fconn.canRead();   
                close();   
        }   
        return rc;   
    }   
      
    public boolean canWrite() {   
        boolean rc = false;   
        open();   
        if (fconn!= null) {   
                rc = fconn.canWrite();   
                close();   
        }   
        return rc;   
    }   
      
    private void close() {   
        try {   
                fconn.close();   
                fconn = null;   
        } catch (Exception e) {   
            System.out.println("Close fconn failed: " + e.getMessage());   
        }   
    }   
      
    public boolean create() throws java.io.IOException {   
        boolean rc = false;   
        open(Connector.READ_WRITE);   
        if (fconn!= null) {   
                if (fconn.exists())   
                   rc = true;   
                else   
                   rc =  fconn.create();   
                close();   
        }   
        return rc;   
    }   
      
    public  boolean delete() throws java.io.IOException {   
        boolean rc = false;   
        open(Connector.READ_WRITE);   
        if (fconn!= null) {   
                if (!fconn.exists())   
                   rc = true;   
                else   
                   rc = fconn.delete();   
                close();   
        }   
        return rc;   
    }   
      
    public long directorySize(boolean includeSubDirs)  throws java.io.IOException {   
        long rc = -1;   
        open();   
        if (fconn!= null) {   
                rc = fconn.directorySize(includeSubDirs);   
                close();   
        }   
        return rc;   
    }   
   
    public boolean exists() {   
        boolean rc = false;   
        open();   
        if (fconn!= null) {   
                rc = fconn.exists();   
                close();  
        }   
        return rc;   
    }   
      
    public long fileSize()  throws java.io.IOException {   
        long rc = -1;   
        open();   
        if (fconn!= null) {   
                rc = fconn.fileSize();   
                close();   
        }   
        return rc;   
    }   
      
    public boolean isDirectory () {   
        boolean rc = false;   
        open();   
        if (fconn!= null) {   
                rc = fconn.isDirectory();   
                close();   
        }   
        return rc;   
    }   
      
    public boolean isHidden() {   
        boolean rc = false;   
        open();   
        if (fconn!= null) {   
                rc = fconn.isHidden();   
                close();   
        }   
        return rc;   
    }   
      
    public long lastModified() {   
        long rc = -1;   
        open();   
        if (fconn!= null) {   
                rc = fconn.lastModified();   
                close();   
        }   
        return rc;   
    }   
      
    public String [] list()  throws java.io.IOException {   
    	String [] files = null;   
    	
        open();  
        if (fconn!= null) {   
        	
            Vector v = new Vector();   
            System.out.println(">> Try fconn list");
            Enumeration enumOfList = fconn.list();   
               
            System.out.println(">> OK fconn list");  
            for(int n=0; enumOfList.hasMoreElements(); n++){               
            	v.addElement(enumOfList.nextElement());
            	System.out.println(">> Elements are: "+v.elementAt(n));
            }        
            files = new String[v.size()];   
            for (int n = 0; n < v.size(); n++)   
            	files[n] = "" + v.elementAt(n);   
            close();   
        }   
        System.out.println(">> Return Files OK ");
        return files;   
    }   
      
    public static String[] listRoots () throws java.io.IOException {   
         
    	String[] rc = null;   
    	Vector v = new Vector();   
    	Enumeration enumOfRoots = FileSystemRegistry.listRoots();   
    	while (enumOfRoots.hasMoreElements())   
    		v.addElement(enumOfRoots.nextElement());
    	rc = new String[v.size()];   
    	v.copyInto(rc);
    	return rc;   
    }   
      
    private void open() { //default to read   
    	open(Connector.READ);
    }   
      
    private void open(int mode) {   
        String path = location;
        try {   
        	if (location.toUpperCase().endsWith(""))
        		path="/0:/Karaoke/"+location;
                System.out.println(">> Location ="+path);
                fconn = (FileConnection) Connector.open("file://"+path, mode);
                System.out.println(">> Filefconn open");
         
        } catch (Exception e) {   
            fconn = null;   
            System.out.println("Open fconn 'file://"+ path + "' failed: " + e.getMessage()); 
        }   
    }   
    
    public byte[] read() { 
    	
        byte[] bTrackFile = null;        
        DataInputStream dis = null;  
        
        try {         	
        	
	        open(Connector.READ);
	        System.out.println("Open for read");
	        long size=fconn.fileSize();
	        //new buffer with the file size 
	        bTrackFile=new byte[(int)size];
	        
	        dis=fconn.openDataInputStream();
	        int n = 0, r;
	        while (n < size && (r = dis.read(bTrackFile, n, (int) size - n)) > 0)
	        	n += r;
	        
	        if(size == n){
        		dis.close();
        		dis=null;
	        	close(); 
	        	return bTrackFile;  //return all read (include size checker)
	        	
	        }else{
	        	
	        	dis.close();
	        	bTrackFile = null;
	        	dis=null;
	        	close(); 
	        	return bTrackFile;  //return null for incomplete reading        	
	        	        	
	        }        	
             
        } catch (Exception e) {
        	try { if (dis != null) dis.close(); } catch (Exception e2) { }
        	if (fconn != null) close();
            bTrackFile = null;   
            System.out.println("Read from 'file://" + location + "' failed: " + e.getMessage());
            return bTrackFile;
        } 
        
    }   
    
    public boolean rename(String newName) throws java.io.IOException {   
        boolean rc = false;   
        open(Connector.WRITE);   
        if (fconn!= null) {    
                if (fconn.rename(newName))   
                   rc = true;    
                close();   
        }   
        return rc;   
    }   
      
    public void setHidden(boolean hidden)  throws java.io.IOException {   
        open(Connector.WRITE);   
        if (fconn!= null) {   
                fconn.setHidden(hidden);   
               close();   
        }   
    }   
      
    public void setReadable(boolean readable)  throws java.io.IOException {   
    	open(Connector.WRITE);   
        if (fconn!= null) {   
                fconn.setReadable(readable);   
                close();   
        }   
    }   
      
    public void setWriteable(boolean writeable)  throws java.io.IOException {   
        open(Connector.WRITE);   
        if (fconn!= null) {   
                fconn.setWriteable(writeable);   
                close();   
        }   
    }   
      
    public long totalSize() {   
        long rc = -1;   
        open();   
        if (fconn!= null) {   
                rc = fconn.totalSize();   
                close();   
        }   
        return rc;   
    }   
      
    public long usedSize() {   
        long rc = -1;   
        open();   
        if (fconn!= null) {   
                rc = fconn.usedSize();   
                close();   
        }   
        return rc;   
    }   
      
    public boolean write(byte[] data) {   
    	DataOutputStream dos = null;   
    	boolean result = false;   
        try {  
        	
	        open(Connector.READ_WRITE);
	        if (fconn.exists())   
	           fconn.delete();   
	        fconn.create(); // create the file anew   
	        dos = fconn.openDataOutputStream();   
	        dos.write(data, 0, data.length);   
	        dos.flush();   
	        dos.close();   
	        close();   
	        result = true;  
	        
        } catch (Exception e) {   
        	try { if (dos != null) dos.close(); } catch (Exception e2) { }
        	if (fconn != null) close();
        	System.out.println("Write to 'file://" + location + "' failed: " + e.getMessage());   
        }   
        
        return result;   
    } 
    
} //end of class
