package com.eltelor.common.xml;

import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * @see XMLPropertyHandler -  a public interface to it.

 */
public class XMLProps {

	public String propFile;
	 public URL propFileURL;
    
	public XMLProps() {}
    
	public XMLProps(String file) {
        propFile = file.trim();
        // resource names always use '/', whatever the platform
        String file_separator = "/";
        String packagePath = file_separator+"com"+file_separator+"eltelor"+file_separator+"common"+file_separator+"xml"+file_separator;
        propFileURL = XMLProps.class.getResource(packagePath+propFile);
        // A name that is no resource there is kept as given.
        if (propFileURL != null) this.propFile=propFileURL.toString();
	}
    
	/**
	 * getPropFile : the file we would be parsing
	 * @return String - name of the  XML file we are parsing
	 */
    
	public String getPropFile () {
		return propFile;
	}
    
	/**
	 * setPropFile : determines which file we would be parsing
	 * @param file - name of the  XML file we are parsing
	 */
    
	public void setPropFile (String file) {
		propFile = file.trim();
	}
    
	/**
	 * getXMLProps : gets the <apelprops> properties of the XML file
	 * @return Properties - of the <apelprops> element, empty if there are none
	 */
    
	public Properties getXMLProps () {
		XMLPropertyHandler parser = new XMLPropertyHandler(propFile);
		List multiProps = parser.getMultiProps ();

		
		Properties apelProps = new Properties();
        
		if((multiProps != null)&&(multiProps.size () != 0)) {
			//the last element of multiProps is <apelprops>
			apelProps = (Properties) multiProps.get (multiProps.size ()-1);
		}
        
		return apelProps;
	}
    
	/**
	 * getQueryServerProps : gets the <queryserver> entities in the XML file as an array of Properties objects
	 * @return Properties[]
	 */
    
	public Properties[] getQueryServerProps () {
		XMLPropertyHandler parser = new XMLPropertyHandler(propFile);
		List multiProps = parser.getMultiProps ();

		Properties qs[] = null;
        
		if((multiProps != null)&&(multiProps.size ()!=0)) {
			qs = new Properties[multiProps.size () - 1];
			for(int i = 0; i < (multiProps.size ()-1); i++) {
				Vector innerVector = (Vector)multiProps.get (i);
				qs[i] = (Properties)innerVector.elementAt(innerVector.size ()-1);
			}
            
			return qs;
		}
		return new Properties[0];
	}
    
	/**
	 * getConnectionProps : gets the <connection> entities in the XML file as an array of Properties objects
	 * by reference to the qs property of their <queryserver>
	 * @return Properties[]
	 */
    
	public Properties[] getConnectionProps (String qsName) {
		XMLPropertyHandler parser = new XMLPropertyHandler(propFile);
		List multiProps = parser.getMultiProps ();

		if((multiProps != null)&&(multiProps.size ()!=0)) {
			Vector innerVector;
			Properties qsProps;
			Properties[] connPropsArray = new Properties[0];
			for(int i = 0; i < multiProps.size ()-1; i++) {
				innerVector = (Vector)multiProps.get (i);
				qsProps = (Properties)innerVector.elementAt(innerVector.size ()-1);
				if(qsName != null && qsName.equals (qsProps.getProperty ("qs"))) {
                    connPropsArray = new Properties[innerVector.size ()-1];
					for(int j = 0; j < innerVector.size ()-1; j++) {
						connPropsArray[j] = (Properties)innerVector.elementAt (j);
					}
					break;
				}
			}
			return connPropsArray;
        }
        return new Properties[0];
    }
    
	public static void main(String[] args) {
		if(args.length==0){
			System.out.println("Usage: java com.eltelor.common.xml.XMLProps <xml file name>");
			return;
		}
		XMLProps props=new XMLProps();
		props.setPropFile(args[0]);
		props.getXMLProps().list(System.out);
		Properties[] qsProps= props.getQueryServerProps();
        for (int i=0;i<qsProps.length;i++){
        	qsProps[i].list(System.out);
        }
        for (int i=0;i<qsProps.length;i++){
        Properties[] connProps= props.getConnectionProps(qsProps[i].getProperty("qs"));
        for (int j=0;j<connProps.length;j++){
        	connProps[j].list(System.out);
        }
        }	
	}
}
