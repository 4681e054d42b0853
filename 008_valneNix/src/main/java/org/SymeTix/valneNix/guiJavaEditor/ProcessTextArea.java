package org.SymeTix.valneNix.guiJavaEditor;

import javax.swing.JTextArea;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;

// edits the tagged code sections shown in a text area
public class ProcessTextArea implements ConstantsGui
{
	String tag; // tag object to process
	String editAreaContent; // string to keep the text while was processing
    private JTextArea editArea;

	public ProcessTextArea(String tg, JTextArea editArea)
	{
		tag = tg;
        this.editArea = editArea;
		initTextAreaContent(); // initialized the content
	}
	
    /**
      * Copies the text of the edit area to work on it
      */	
    private void initTextAreaContent()
    {
        editAreaContent = new String(editArea.getText()); 
    }
	
    /**
      * Obtains a string between tags in the editAreaContent
      */	
	private String getStringBtwTags(String tg)
	{
		int startPos = editAreaContent.indexOf("//#Start"+tg);
		startPos = startPos < 0 ? -1 : editAreaContent.indexOf('\n', startPos)+1;
		int endPos = editAreaContent.indexOf("//#End"+tg);
		endPos = editAreaContent.lastIndexOf('\n', endPos);
		
		if(startPos > 0 && endPos > 0) {
			return editAreaContent.substring(startPos,Math.max(startPos,endPos));
		}
		else
		{
			System.out.println("Missing start or end tag: " + tg);
			return null;
		}
	}
	
	/**
	 * Keeps both marker lines and assumes both exist. The tail keeps the newline before "//#End".
	 */
	private void replaceTex(String newString, String tagRep)
	{
        Debug.print("newString = " + newString);
			int startPos = editAreaContent.indexOf("//#Start"+tagRep);
			startPos = editAreaContent.indexOf('\n', startPos)+1;
			int endPos = editAreaContent.indexOf("//#End"+tagRep);
			endPos = editAreaContent.lastIndexOf('\n', endPos);
			
			editAreaContent = editAreaContent.subSequence(0, startPos)
				+ newString
				+ editAreaContent.subSequence(endPos, editAreaContent.length());
	}
	
	/**
	 * Also replaces the marker lines, so newString must bring its own markers.
	 */
	private void replaceTexAndTag(String newString, String tagRep)
	{
        Debug.print("newString = " + newString);
		int startPos = editAreaContent.indexOf("//#Start"+tagRep);
		int endPos = editAreaContent.indexOf("//#End"+tagRep);
		if(startPos < 0 || endPos < 0) {
			System.out.println("Missing start or end tag: " + tagRep);
			return;
		}
		startPos = editAreaContent.lastIndexOf('\n', startPos)+1;
		endPos = editAreaContent.indexOf('\n', endPos);
		if(endPos < 0) endPos = editAreaContent.length();
		
		editAreaContent = editAreaContent.subSequence(0, startPos)
			+newString
			+ editAreaContent.subSequence(endPos, editAreaContent.length());
	}
    
    public void saveToTextArea() 
    {
        editArea.setText(editAreaContent);
    }
    
    public int getLineStart()
    {
    	int lines = 0;
    	int startPos = editAreaContent.indexOf("//#Start"+tag);
    	for(int i = 0; i < startPos; i++)
    		if( editAreaContent.charAt(i) == '\n')
    			lines++;
    	return lines + 1;
    }
	
    public String getStringBtwDefaultTags()
	{
		return getStringBtwTags(tag);
	}
	
	public void appendText(String textToAdd)
	{
		String initContent = getStringBtwTags(tag);
		if(initContent == null) return;
		replaceTagText_saveToArea(initContent + textToAdd);	
	}

    /**
     * Unlike ProcessFile, these variants push the result into the text area at once.
     */
    public void replaceTagText_saveToArea(String newString)
	{
		replaceTex(newString, tag);
		saveToTextArea();
	}
    
    public void replaceTextAndTag_saveToArea(String newString)
	{
		replaceTexAndTag(newString, tag);
		saveToTextArea();
	}

	
	public void removeTextAndTag()
	{
		Debug.print("fileContent=" + editAreaContent);
		// get the position in the content start pos
		int startPos = editAreaContent.indexOf("//#Start"+tag);
		// get the end of line or the start of the text
		startPos = editAreaContent.lastIndexOf('\n', startPos);
		// get the position in the content end pos
		int endPos = editAreaContent.indexOf("//#End"+tag);
		// get the end of line or the start of the text
		endPos = endPos < 0 ? -1 : editAreaContent.indexOf('\n', endPos);
		
		// The text area is updated only when both markers were found and the start marker is not
		// on the first line.
		if((startPos > 0) && (endPos > 0))
		{
			editAreaContent = ""
				+ editAreaContent.subSequence(0, startPos)
				+ editAreaContent.subSequence(endPos, editAreaContent.length());
			saveToTextArea();
		}
		else
			System.out.println("removeTextAndTag: tag " + tag + " startPos "+ startPos +" endPos "+ endPos);
	}

}
