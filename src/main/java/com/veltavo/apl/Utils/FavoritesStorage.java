/*
 * Keeps favorite items of one kind in the app's private SharedPreferences file, with each Type
 * owning its own key prefix in that one file. Each entry is stored under "prefix.N.inf" (thumbnail
 * JSON) and "prefix.N.dat" (serialized payload), where N is a local slot number. "prefix.ids"
 * holds a JSON array of {r: remote id, l: slot} that is cached in memory. Writes update both the
 * stored keys and the cache, and reads resolve a list position or slot through that cache,
 * rebuilding items with a fresh instance of the Type's serializer class.
 */
package com.veltavo.apl.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.veltavo.apl.R;
import com.veltavo.apl.Utils.FavoritesSerializators.Serializator;
import com.veltavo.apl.Utils.FavoritesSerializators.ShowSerializator;
import com.veltavo.apl.Utils.FavoritesSerializators.VideoSerializator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Json-based storage for details of different types

public class FavoritesStorage
{
  private Context mParent;
  private SharedPreferences mFavs;
  /**
   * In-memory copy of the "prefix.ids" array, in insertion order; count, get and getIdList read
   * only this copy, so it must be reloaded with refreshCache after another instance writes.
   */
  private JSONArray mIdList;
  private Type mType;
  
  public enum Type
  {
    VIDEOS("myVideos", VideoSerializator.class),
    SHOWS("myShows", ShowSerializator.class);
    
    private String prefix;
    /**
     * This class both checks incoming objects and is instantiated to rebuild stored payloads.
     */
    private Class<? extends Serializator<?>> serializator;

    Type(String name, Class<? extends Serializator<?>> serClass)
    {
      prefix=name;
      serializator=serClass;
    }
    
    private Serializator<?> getInstance()
    {
      Serializator<?> instance;
      try
      {
        // Needs an accessible no-argument constructor; on failure the error is logged and null is
        // returned, which getByLocalId turns into a null result.
        instance=serializator.newInstance(); 
      }
      catch(IllegalAccessException iae)
      {
        Logger.LogError("FavoritesStorage.getInstance:"+iae.toString());
        instance=null;
      }
      catch(InstantiationException ie)
      {
        Logger.LogError("FavoritesStorage.getInstance:"+ie.toString());
        instance=null;
      }
      return instance;
    }
    
    private void checkClass(Serializator<?> c)
    {
      try
      {
        // A mismatch is only logged with its stack trace; the exception is caught here, so the
        // calling method still goes on with the object.
        if (!serializator.isInstance(c))
          throw new ClassCastException();
          
      }
      catch(RuntimeException cce)
      {
        Logger.LogError( "FavoritesStorage got wrong type of object");
        cce.printStackTrace();            
      } 
    }
  }
  
  public FavoritesStorage(Context caller, Type type)
  {
    mParent=caller;
    mType=type;
    String pref=mParent.getString(R.string.favorites_file);
    mFavs=mParent.getSharedPreferences(pref, Context.MODE_PRIVATE);
    // Loads the id list once so the instance can be used right after construction.
    refreshCache();
  }
  
  public boolean addFavorite(Serializator<?> data)
  { mType.checkClass(data);
    boolean result=true;
    JSONObject info=new JSONObject(), item=new JSONObject();
    String data_ser;
    String prefix=mType.prefix+".";
    // The stored "next" counter is only a starting point for the slot search; it is 0 when nothing
    // has been added yet.
    int idx=mFavs.getInt(prefix+"next", 0);
    try
    {
      int i=0;
      //Find first unoccupied index
      while(mFavs.contains(prefix+idx+".inf"))
      { 
        idx++;
        if (++i>Integer.MAX_VALUE-10) throw new JSONException("Favorites capacity exceeded");
      }
      
      // No duplicate check is made, so the same remote id can be listed twice if the caller adds
      // it again.
      item.put("r",data.getId());
      item.put("l",idx);
      
      info.put("thumb", data.getThumbnail());
      data_ser=data.serialize();
      // Any failure in this block is reported by the catch below as a short toast and a false
      // result, and nothing is written.
      if (data_ser==null)
        throw new JSONException("Unknown null error.");
    }
    catch(JSONException je)
    {
      Logger.LogError(je.toString());
      String msg=String.format(mParent.getString(R.string.favorites_store_fail), je.toString());
      Toast.makeText(mParent, msg, Toast.LENGTH_SHORT).show();
      result=false;
      return result;
    }
    // Both keys, the counter and the id list go through one editor and one commit, so they are
    // saved together.
    SharedPreferences.Editor prefEdit=mFavs.edit();
    mIdList.put(item);
    prefEdit.putString(prefix+idx+".inf", info.toString());
    prefEdit.putString(prefix+idx+".dat", data_ser);
    prefEdit.putInt(prefix+"next", idx+1);
    prefEdit.putString(prefix+"ids", mIdList.toString());
    prefEdit.commit();
    return result;
  }
  
  public boolean isFavorite(Serializator<?> data)
  { mType.checkClass(data);
    // Callers ask this right before they add or delete, so another screen's writes are read first.
    refreshCache();
    String remote_id=data.getId();
    boolean result=false;
    try
    {
      for(int i=0; i<mIdList.length(); i++)
      {
        // Compared with equals against the stored "r" value, so a match needs the same type and
        // value that getId returns.
        if(mIdList.getJSONObject(i).get("r").equals(remote_id))
        { result=true;
          break;
        }
      }
    }
    catch(JSONException je)
    {
      Logger.Log(je.toString());
    }
    return result;
  }
  
  public void delFavorite(Serializator<?> data)
  {
    mType.checkClass(data);
    String remoteId=data.getId();
    delFavoriteByPos(remoteId,null);
  }
  
  public void delFavorite(int localId)
  {
    delFavoriteByPos(null, localId);
  }
  
  /**
   * Exactly one of the two arguments is meant to be non-null; with both null nothing matches and
   * nothing changes.
   */
  private void delFavoriteByPos(String remoteId, Integer localId_o)
  {
    String prefix=mType.prefix+".";
    JSONArray newArray=new JSONArray();
    boolean found=false;
    int localId=0;
    if ((remoteId!=null)&&(localId_o!=null))
      Logger.Log("FavoritesStorage.delFavoriteByPos called with two non-null arguments!");
    if(localId_o!=null)
      localId=localId_o;
    try
    {
      // Rebuilds the list without the matching entries; when matching by remote id, the slot to
      // delete is taken from the matched entry's "l" value.
      for(int i=0; i<mIdList.length(); i++)
      { JSONObject item=mIdList.getJSONObject(i);
        if (((remoteId!=null)&&(item.getString("r").equals(remoteId)))
            ||((localId_o!=null)&&(item.getInt("l")==localId)))
        {
          found=true;
          if(remoteId!=null) localId=item.getInt("l");
          continue;
        }
        newArray.put(item);
      }
      //Only modify things if needed
      if (found)
      { mIdList=newArray;
        SharedPreferences.Editor prefEdit=mFavs.edit();
        // Only the slot's keys are removed; the "next" counter is not lowered, so a freed slot
        // below it is never reused.
        prefEdit.remove(prefix+localId+".inf");
        prefEdit.remove(prefix+localId+".dat");
        prefEdit.putString(prefix+"ids", mIdList.toString());
        prefEdit.commit();
      }
    }
    catch(JSONException je)
    {
      Logger.Log(je.toString());
    }
  }

  public void clearAll()
  {
    SharedPreferences.Editor prefEdit=mFavs.edit();
    // Clears only this type's keys, so favorites of the other type stay; other instances keep
    // their cached lists until refreshCache.
    for(String key: mFavs.getAll().keySet())
      if (key.startsWith(mType.prefix+"."))
        prefEdit.remove(key);
    prefEdit.commit();
    mIdList=new JSONArray();
  }
  
  public void refreshCache()
  {
    try
    {
      // A missing key defaults to an empty array; if parsing fails, the previous cached list is
      // kept.
      mIdList=new JSONArray(mFavs.getString(mType.prefix+".ids","[]"));
    }
    catch(JSONException je)
    {
      Logger.Log(je.toString());
    }
  }
  
  public int count()
  {
    return mIdList.length();
  }
  
  /**
   * i is a position in the cached list, not a slot number; it is mapped to the slot through the
   * entry's "l" value, and a bad index is logged and yields null.
   */
  public Object get(int i)
  { Object item=null;
    try
    { 
      item=getByLocalId(mIdList.getJSONObject(i).getInt("l"));
    }
    
    catch(JSONException je)
    {
      Logger.Log(je.toString());
    }
    return item;
  }
  
  public Object getByLocalId(int localId)
  { Object result=null;
    // A missing payload is passed on as "{}", so the outcome depends on the serializer.
    String data_ser=mFavs.getString(mType.prefix+"."+localId+".dat", "{}");
    Serializator<?> serializator=mType.getInstance();
    if(serializator==null)
    {
      Logger.Log("FavoritesStorage.getByLocalIdx failed");
      result=null;
    }
    else
    {
      result=serializator.unSerialize(data_ser);
      if(result==null)
        Logger.Log("Payload unserialization failed");
    }
    return result;
  }
  
  public List<Integer> getIdList()
  {
    ArrayList<Integer> ids= new ArrayList<Integer>();
    try
    {
      for(int i=0; i<mIdList.length(); i++)
        ids.add(Integer.valueOf(mIdList.getJSONObject(i).getInt("l")));
    }
    catch(JSONException je)
    {
      Logger.Log(je.toString());
    }
    return ids;
  }
  
  public ShortInfo getInfo(int localId)
  { ShortInfo si=null;
    // A missing info entry parses as "{}", then the "thumb" lookup throws and null is returned.
    String data_ser=mFavs.getString(mType.prefix+"."+localId+".inf", "{}");
    try
    {
      JSONObject json=new JSONObject(data_ser);      
      si=new ShortInfo(json.getString("thumb"));
    }
    catch(JSONException je)
    {
      Logger.Log(je.toString());
    }
    return si;
  }
  
  public class ShortInfo
  { private String mThumb;
    private ShortInfo(String thumb_url)
    { mThumb=thumb_url;
    }
    
    public String getThumbnail_url(){ return mThumb; }
  }
}
