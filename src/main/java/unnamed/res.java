package unnamed;

import com.zalvafen.FileSystemAccessor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

//file chooser list for selecting the track file

public class res extends List implements CommandListener {
	
	private MIDlet midlet;
	private Display display; 
	private Command commandExit = new Command("", Command.CANCEL, 0);
	private Command commandOK =new Command("", Command.OK, 0);
	
	
	private static String selectedFile="";   //new tag for selected Filename
																	
	//init vars
	private static Vector trackNames=new Vector();
	
	// opens the track file chosen in the list
	public static final InputStream openTrack(MIDlet midlet,String filename) {
		
		FileSystemAccessor fsa = new FileSystemAccessor (selectedFile);  
		ByteArrayInputStream dis=new ByteArrayInputStream(fsa.read());
		fsa=null;               
		return dis;
		
		
	}
	
	//open before tracks list
	public static final b createFirstScreen (MIDlet midlet, Display display) {
		res fileList=new res(midlet, display);
		display.setCurrent(fileList);
		
		return null;
	}
	
	
	public static final Image loadImage (MIDlet midlet, String name) {
		
		try {
			return Image.createImage (midlet.getAppProperty (name) );
		} catch (IOException e) {
			return null;
		}
		
	}
	
	//config file selection
	public res(MIDlet midlet, Display display) {
		super("", List.IMPLICIT);
		try{
			this.midlet = midlet;
			this.display = display;
			
			addCommand(commandExit);
			addCommand(commandOK);
			setCommandListener(this);
			setSelectCommand(commandOK);
			trackNames.removeAllElements();		
			
			//manifest attribute
			String[] paths = parsePaths(midlet.getAppProperty("pathlist"));        
			
			if (paths != null && paths.length > 0) 
			{   
				
				for (int i=0 ; i<paths.length ; i++)                 
				{
					
					FileSystemAccessor fsa = new FileSystemAccessor (paths[i]);
					String[] lst = fsa.list();   //read directory list    

					if (lst != null) {
						for (int j=0 ; j<lst.length ; j++) {                     
							if (lst[j].toUpperCase().endsWith("")) {                        	
								trackNames.addElement(paths[i] + "/" + lst[j]);
								append(lst[j].substring(lst[j].lastIndexOf('/') + 1, lst[j].length()), null);
							}                        
						}                    
					}

					fsa = null;
					lst = null;
				}          
			}                      
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}

	}     
	

	
	//Method for manifest attribute
	private static String[] parsePaths(String property) {
		
		Vector pathes=new Vector();
		int posicionSemicolon=-1;
		while((posicionSemicolon=property.indexOf(';'))!=-1){     	
			pathes.addElement(property.substring(0, posicionSemicolon));
			property=property.substring(posicionSemicolon+1, property.length());    	
		}
		pathes.addElement(property);
		String[] cmds = new String[pathes.size()];
		for (int i = 0; i < pathes.size(); i++) {
			cmds[i] = "" + pathes.elementAt(i);
		}
		return cmds;
	}     
	
	public void commandAction(Command c, Displayable d) {         
		
		if (c == commandOK) {             
			int slc = getSelectedIndex(); 
			if (slc>=0) 
			{              	
				selectedFile=trackNames.elementAt(slc)+"";                
				Thread t = new Thread((Runnable) midlet);
				t.start();
				
				System.gc();   
			}              
		} else if (c == commandExit) { 
			midlet.notifyDestroyed();		        	
			
		} 
		
	} 

	//rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
