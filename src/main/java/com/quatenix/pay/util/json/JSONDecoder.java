/*
 * Builds an object of a given type from JSON text by reflection: decode parses the text, and
 * buildObject creates an instance with its no-argument constructor and fills each declared field
 * from the JSON key of the same name. It recurses into nested serializable objects and list items,
 * and setFieldValue hands each value to the matching setter. Exceptions are swallowed at every
 * level, so a failing field stays unset and a parse or construction failure yields null.
 */
package com.quatenix.pay.util.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONDecoder {

    public static <T extends JSONSerializable> T decode (Class<T> type, String info) {
        T result = null;
        try {
	        JSONObject jsonObject = new JSONObject(info);
	        // Any parse or build exception leaves result null, so callers get null instead of an
	        // exception.
	        result = (T) buildObject(type, jsonObject);
        } catch (Exception e) {
        }
        return result;
    }

    private static Object buildObject(Class type, JSONObject jsonObject) {
        Object result = null;
        if (jsonObject != null) {
          try {
            result = type.newInstance();
	        // getDeclaredFields covers only fields declared on type itself, not inherited ones.
	        for (Field field : type.getDeclaredFields()) {
	            String name = field.getName();
	            Object value = null;
	            try {
	                // Types are tried in this order: serializable, List, String, Boolean, Map; a
	                // field of any other type, such as Integer, gets no value and stays unset.
	                if(JSONSerializable.class.isAssignableFrom(field.getType())) {
	                    JSONObject jsonValue = jsonObject.getJSONObject(name);
	                    value = buildObject(field.getType(), jsonValue);
	                }
	                else if (List.class.isAssignableFrom(field.getType())){
	                    JSONArray jsonArray = jsonObject.getJSONArray(name);
	                    if (jsonArray != null) {
	                        List valueList = new ArrayList();
	                        for (int i = 0; i < jsonArray.length(); i++) {
	                        	Object itemValue = null;
	                        	// The element class comes from the field's generic declaration,
	                        	// e.g. List<String> gives String; a raw List fails the cast and
	                        	// the whole field is skipped.
	                        	Class itemClass = (Class) (((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0]);
	                        	if (JSONSerializable.class.isAssignableFrom(itemClass)) {
	                            	JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
	                            	itemValue = buildObject(itemClass, jsonObjectItem);
	                        	} else if (String.class.isAssignableFrom(itemClass)) {                        		
	                        		itemValue = jsonArray.getString(i);
	                        	}	                            
	                            if (itemValue != null) {
	                                valueList.add(itemValue);
	                            }
	                        }
	                        // An empty or wholly unusable array leaves the field unset rather than
	                        // setting an empty list.
	                        if (!valueList.isEmpty()) {
	                            value = valueList;
	                        }
	                    }
	                }
	                else if (String.class.isAssignableFrom(field.getType())){
	                    value = (String) jsonObject.get(name);
	                }
	                else if (Boolean.class.isAssignableFrom(field.getType())){
	                    // Going through the string form means true or "TRUE" give TRUE and any
	                    // other value gives FALSE.
	                    value = Boolean.valueOf(String.valueOf(jsonObject.get(name)));
	                }
	                else if (Map.class.isAssignableFrom(field.getType())){
	                    value = new HashMap();
	                    JSONObject jsonValue = jsonObject.getJSONObject(name);
	                    Iterator<String> keys = jsonValue.keys();
	                    while(keys.hasNext()) {
	                        String key = keys.next();
	                        ((Map) value).put(key, jsonValue.get(key));
	                    }
	                }
	            } catch (Exception e) {
	            }
	            // A missing key throws inside the inner try, so value stays null and no setter is
	            // called.
	            if (value != null) {
	              setFieldValue(result, field, value);
	            }	            
	        }
          } catch (Exception e) {
          }
        }
        return result;
    }

    private static void setFieldValue(Object object, Field field, Object value) {
      	try {
	        Class c = object.getClass();
	        Method m = buildSetterMethod(c, field);
	        m.invoke(object, value);
        }
      	catch (Exception e) {
      	}
    }

    private static Method buildSetterMethod(Class c, Field field) {
      Method m = null;
      try {
        String setterMethodName = "set";
        setterMethodName += field.getName().substring(0, 1).toUpperCase();
        setterMethodName += field.getName().substring(1);
        // The setter must be declared on the class itself and take exactly the field's type; field
        // name maps to setName.
        m = c.getDeclaredMethod(setterMethodName, field.getType());
      } catch (Exception e) {
      }
      return m;
    }

}
