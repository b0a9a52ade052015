/*
 * Keeps named groups of settings in one static map, each group a JSONObject, and reads and
 * rewrites them. setParams takes a JSON text whose top-level values are objects and merges each
 * object into the group of the same name; the typed getters then read single keys and fall back to
 * a default. replaceResPath rewrites "res_path" entries into resource paths, and two helpers
 * convert between a JSONObject and a comma-separated "key=value" string. The map is a plain
 * HashMap with no locking, shared by every caller.
 */
package com.zendarel.ai.param;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.ai.utils.ResourceUtil;
import com.zendarel.ai.utils.ResourceUtil.RESOURCE_TYPE;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsManager 
{
	public static final String PARAMS_GLOBAL = "global";
	public static final String PARAMS_AUDIO = "audioparams";
	public static final String PARAMS_USER = "userparams";
	public static final String PARAMS_SPEECH = "speech";
	public static final String PARAMS_ALSA = "alsa";
	public static final String PARAMS_AI_SSB= "ai_ssb";
	public static final String PARAMS_IAT = "iat";
	public static final String PARAMS_TTS = "tts";
	public static final String PARAMS_IVW = "ivw";
	public static final String PARAMS_ASR = "asr";
	public static final String PARAMS_LOGIN = "login";
	public static final String PARAMS_INTERACT = "interact";
	public static final String PARAMS_VAD = "vad";
	
	/**
	 * Group name to settings object. An entry holds the object handed to setParam itself, so later
	 * merges change that same object.
	 */
	private static Map<String , JSONObject> params = new HashMap<String, JSONObject>();
	/**
	 * Keys are the enum constant names, so a lookup is case-sensitive.
	 */
	public static Map<String, RESOURCE_TYPE> resTypeMap = new HashMap<String, ResourceUtil.RESOURCE_TYPE>();
	static {
		resTypeMap.put(RESOURCE_TYPE.assets.name() , RESOURCE_TYPE.assets);
		resTypeMap.put(RESOURCE_TYPE.path.name() , RESOURCE_TYPE.path);
		resTypeMap.put(RESOURCE_TYPE.res.name() , RESOURCE_TYPE.res);
	}
	
	/**
	 * Returns null for any name other than the three stored ones; "Assets", for example, gives
	 * null.
	 */
	public static RESOURCE_TYPE getResType( String nameString ) {
		return resTypeMap.get(nameString);
	}
	
	/**
	 * Returns false only for null or unparsable text. A top-level key whose value is not an object
	 * makes getJSONObject throw; that key is logged and skipped, so true can come back with
	 * nothing stored.
	 */
	public static boolean setParams( String confJson ) {
		if( null != confJson ) {
			JSONObject json = null;
			try {
				json = new JSONObject(confJson);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			Iterator<String> iterable =  json.keys();
			while( iterable.hasNext() ) {
				String key = iterable.next();
				try {
					setParam(key, json.getJSONObject( key ));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * A group seen before is merged key by key, and incoming keys overwrite old ones. A new group
	 * is stored as it is.
	 */
	private static boolean setParam( String name , JSONObject value ) {
		if( TextUtils.isEmpty(name) || null == value ) {
			return false;
		}
		if( params.containsKey(name) ) {
			JSONObject orgObject = params.get(name);
			Iterator<String> iterable =  value.keys();
			String key ; 
			String nValue ;
			while( iterable.hasNext() ) {
				key = iterable.next();
				// optString turns every value into a string, so a merged number 5 is stored as "5"
				// and a nested object as its JSON text.
				nValue = value.optString(key);
				try {
					orgObject.put(key, nValue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
		} else {
			params.put(name, value);
		}		
		return true;
	}
	
	public static JSONObject getParam( String param ) {
		return params.get(param);
	}
	
	public static String getString(  String param , String key , String defaultValue ) {
		JSONObject object = getParam(param);
		String value = defaultValue ;
		if( null != object ) {
			return object.optString(key, defaultValue);
		} else {
			return value;
		}
	}
	
	public static int getInt(  String param , String key , int defaultValue ) {
		JSONObject object = getParam(param);
		int value = defaultValue ;
		if( null != object ) {
			return object.optInt(key, defaultValue);
		} else {
			return value;
		}
	 }
	
	/**
	 * Only the exact string "0" gives false. Any other non-empty value, such as "1" or "yes",
	 * gives true. A missing or empty value keeps the default.
	 */
	public static boolean getBoolean(  String param , String key , boolean defaultValue ) {
		JSONObject object = getParam(param);
		boolean value = defaultValue ;
		if( null != object ) {
			String v = object.optString(key);
			if( !TextUtils.isEmpty(v) ) {
				value =  "0".equals(v) ? false : true ;
			}
		}
		return value;
	 }
	
	
	/**
	 * 用于将json参数 中的 资源参数格式化为真实可用的路径参数
	 */
	public static String replaceResPath( Context context , String paramJson ) {
		String ret = paramJson ;
		try {
			// Every top-level value must be an object. If one is not, getJSONObject throws and the
			// unchanged input text is returned, even if earlier entries were already rewritten.
			JSONObject paramObject = new JSONObject(paramJson);
			Iterator<String> iterable = paramObject.keys();
			while( iterable.hasNext() ) {
				String key = iterable.next();
				JSONObject cmdParam = paramObject.getJSONObject(key);
				if( cmdParam.has("res_type") ) {
					String resType = cmdParam.optString("res_type");
					String resPath = cmdParam.optString("res_path");
					// A path containing ";" is left as it is, and so is an unknown res_type.
					if( resPath.indexOf(";") == -1 ) {
						RESOURCE_TYPE type = getResType(resType);
						if( null != type ) {
							String value =ResourceUtil.generateResourcePath(context, type, resPath);
							cmdParam.put("res_path", value);
						}
					}
				}
			}
			ret = paramObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * For {"a":"1","b":"2"} the builder holds ",a=1,b=2" and the result is "a=1,b=2". The pair
	 * order follows the JSONObject's key iteration, and a null object gives "".
	 */
	public static String JSONToParamStr( JSONObject object ) {
		StringBuilder builder = new StringBuilder();
		if( null != object ) {
			Iterator<String> iterable = object.keys();
			String key  ;
			String value ;
			while( iterable.hasNext() ) {
				key = iterable.next();
				value = object.optString(key);
				builder.append(",").append( key + "=" + value );
			}
			// replaceFirst takes a regex; "," is literal here, and only the leading separator is
			// removed.
			return builder.toString().replaceFirst(",", "");
		}
		return builder.toString();
	}
	
	public static HashParam parseParamStr( String params ) {
		HashParam hashParam = null ;
		if( !TextUtils.isEmpty( params ) ) {
			// A comma counts as a separator only when a key made of word characters, dots or
			// colons and then "=" follows it. For "a=1,b=x,y, c=2" the matches are ",b=" and ",
			// c=", so the pairs are "a=1", "b=x,y" and " c=2".
			Pattern	valuePattern = Pattern.compile(",[ ]*[\\w\\.:]+=");
			Matcher matcher = valuePattern.matcher(params);
			Map<String, String> map =new HashMap<String , String>();
			int start = 0 ;
			while (matcher.find()) {
				String kv =params.substring(start, matcher.start());
				// The +1 skips the separator comma, so the next pair starts at its key.
				start = matcher.start()+1 ;
				String [] tmpString = getKeyVal(kv,"=");
				if( null != tmpString ) {
					map.put(tmpString[0] , tmpString[1]);
				}
			}
			// The text after the last separator is the final pair; with no match at all, this is
			// the whole string.
			String kv1 =params.substring(start);
			String [] tmpString = getKeyVal(kv1,"=");
			if( null != tmpString ) {
				map.put(tmpString[0] , tmpString[1]);
			}
			hashParam = new HashParam();
			Set<Map.Entry<String, String>> mapSet = map.entrySet();
			Iterator<Map.Entry<String, String>> iterable = mapSet.iterator();
			while( iterable.hasNext() ) {
				Map.Entry<String, String> entry = iterable.next();
				// Keys are trimmed only here. " c" and "c" can both be in the map, and whichever
				// is put last wins.
				hashParam.putParam(entry.getKey().trim(), entry.getValue());
			}			
		} else {
			hashParam = new HashParam();
		}
		return hashParam;
	}
	
	
	/**
	 * Keeps only a split into exactly two parts. "k=a=b" gives three parts and "k=" gives one,
	 * since split drops trailing empties, so both return null and the pair is dropped.
	 */
	private static String[] getKeyVal( String kv , String deter ) {
		String [] strings = kv.split(deter);
		if( null != strings && 2 == strings.length ) {
			return strings ;
		}
		return null ;
	}
}
