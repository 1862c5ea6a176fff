/*
 * Holds the process-wide list of selected picture paths in a static field. getInstance creates the
 * single instance and the list lazily; release empties the list and drops both. Readers must
 * therefore treat the list as possibly null.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class SelectedPicStore
{
    public static ArrayList<String> selectedPaths;
    
    private static SelectedPicStore instance; 
    
    private Context context; 
    
    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized SelectedPicStore getInstance(Context context)  
    {  
        if (instance == null)  
        {  
            instance = new SelectedPicStore(context);  
        }  
        return instance;  
    } 
    
    private SelectedPicStore(Context context) 
    {
    	this.context = context; 
    	
    	if(selectedPaths == null)
    	{
    		selectedPaths = new ArrayList<String>();
    	}
    }
    
    public void release()
    {
    	if(selectedPaths != null)
    	{
    		selectedPaths.clear();
    		selectedPaths = null;
    	}
    	
    	instance  = null;
    }
}
