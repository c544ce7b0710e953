package wordsearch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This class contains functions for saving and loading information
 * to the record stores
 * */

public class SaveStore
{
    // defines the names used by the record store and the attributes
    private String name;
    /**
     * Record IDs 1 to 4 hold name and score pairs written by writeScores, and record 5 holds the
     * sound setting.
     */
    private String[] keyNames;
    private int[] intValues;
    private RecordStore store = null;
    public int soundSetting = 1;
  
    /**
     * Opens the store only to count its records. If counting fails, the count stays 0 and the
     * defaults are written.
     */
    public SaveStore(String storeName, HighScores scores)
    {
        int numRecords = 0;

        name = storeName;

        open(storeName);
        try
        {
            numRecords = store.getNumRecords();
        }
        catch (Exception e) { }
        close();               
        
        if (numRecords == 0)
        {
            writeScores(scores);
        }
        else
            loadScores(scores);
    }
        
    public void loadScores(HighScores scores)
    {
        int i;

        open(name);
        String str = "";
        String str2 = "";
        try
        {
            // Reads records 1 and 2 into entry 0 and records 3 and 4 into entry 1.
            for (i = 1; i < 5; i+=2)
            {
                str = readString(i);
                str2 = readString(i + 1);
                scores.setEntry(str, Integer.parseInt(str2), i / 2);
            }
            // The sound setting is read back as a signed byte, so stored values above 127 come back
            // negative. Any earlier exception skips this line and leaves soundSetting at 1.
            soundSetting = (store.getRecord(5))[0];
        }
        catch(Exception e)
        {        	
        }
        close();
    }

    /**
     * Deleting first means the new records start again at ID 1, which keeps the fixed IDs valid.
     * The sound setting goes with the store, so it is written again as record 5.
     */
    public void resetScores(HighScores scores) {
        deleteStore();
        writeScores(scores);
        saveSoundSetting();
    }
    
    public void writeScores(HighScores scores)
    {
        int i;

        open(name);        
        for (i = 0; i < 2; i++)
        {
            writeString(scores.getEntryName(i));
            writeString(Integer.toString(scores.getEntryScore(i)));
        }
        close();     
    }    

    public void close()
    {
        try
        {
            store.closeRecordStore();
        }
        catch(Exception e)
        {
        }
    }
    
    /**
     * Returns early when the device has no record stores at all.
     */
    public void deleteStore()
    {
        String list[] = RecordStore.listRecordStores();
        
        if (list == null)
            return;                  
        
        try 
        {
            RecordStore.deleteRecordStore(name);
        } 
        catch (Exception e) { }
    }
    
    public void open(String storeName)
    {
        try
        {
            store = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e) { }
    }
    
    /**
     * Returns null when the record is missing or unreadable.
     */
    public String readString(int i)
    {
        String text = null;
        try
        {
            // Attributes are read from an ByteArrayInputStream
            byte[] raw = store.getRecord(i);
            ByteArrayInputStream bais = new ByteArrayInputStream(raw);
            DataInputStream in = new DataInputStream(bais);
            
            // read the string
            text = in.readUTF();
            
            // close the input
            in.close();
            bais.close();
        }
        catch (Exception e) { }
        return text;
    }
    
    public void writeString(String str)
    {
        try
        {
            // Attributes are written to a ByteArrayOutputStream            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);
                    
            // write the string
            out.writeUTF(str);
            
            // convert to byte array format and save
            byte[] b = baos.toByteArray();            
            store.addRecord(b, 0, b.length);
            
            // close all outputs
            out.close();
            baos.close();
        }
        catch (Exception e) { }
    }
    
    public void saveSoundSetting() 
    {
        open(name);                
        
            byte[] b = new byte[1]; 
            // Only the low 8 bits of soundSetting are kept.
            b[0] = (byte)soundSetting;
            try {
                store.setRecord(5, b, 0, b.length);
            } catch (InvalidRecordIDException ex) {
                // record 5 does not exist yet
                try {
                    // addRecord takes the next free ID, so this lands at 5 only when exactly four
                    // records came before.
                    store.addRecord(b, 0, b.length);                    
                } catch (RecordStoreException ex2) {
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }          

        close();        
    }      
}
