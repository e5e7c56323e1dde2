package com.cyvafen.pesa.preferences

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.lang.reflect.Type

class ObfuscatedStringPreference(preferences: SharedPreferences,
                                 key: String,
                                 obfuscator: (String?) -> String): StringPreference<String>(preferences, key, obfuscator){

    fun save(value: String) = save(value) { it }

    fun retrieve(default: () -> String) = retrieve(default) { it }
    fun retrieveList(default: () -> String): String = retrieve(default) { list ->
        print("test-----Response " + list)
        list
    }

    fun saveObject(anyObject: Any) {
        val serializedObject = Gson().toJson(anyObject)

        save(serializedObject)
    }

    fun <T> retrieveObject(classType: Type, retrieveString : () -> String) : T? {
        val serializedObject = retrieve(retrieveString)
        // retrieve already substitutes the default for a missing or empty stored value, so this
        // branch returns null only when the default itself yields an empty string.
        if (!serializedObject.isEmpty()) {
            return Gson().fromJson(serializedObject, classType)
        } else {
            return null
        }
    }

    fun <T> saveList(list: ArrayList<T>) {
        var gson = GsonBuilder().setPrettyPrinting().create()
        var json = gson.toJson(list, object : TypeToken<ArrayList<T>>() {}.type)
        println("test-----" + json)
        // Parsing into JSONArray and writing it back stores compact JSON without Gson's
        // pretty-printing whitespace; JSON that is not an array throws JSONException here.
        var jsonArray = JSONArray(json);
        println("test-----" + jsonArray)
        println("test-----" + jsonArray)
        println("test-----" + jsonArray.toString().replace("\\", ""))

        save(jsonArray.toString())
    }

    inline fun <reified T> getList(noinline retrieveString: () -> String) : List<T>? {
        val retrievedObject = retrieve(retrieveString);
        // "N" marks a list that is not available
        if (retrievedObject == "N") {
            return null
        } else {
            return GsonBuilder().setPrettyPrinting().create().fromJson(retrievedObject, object : TypeToken<List<T>>() {}.type)
        }
    }

    fun getListValueAsString(retrieveString: () -> String) : String? {
        val retrievedObject = retrieve(retrieveString);
        if (retrievedObject == "N") {
            return null
        } else {
            return retrievedObject
        }
    }

    inline fun <reified T> getGenericList(noinline retrieveString: () -> String) : List<T> {
        val retrievedObject = retrieve(retrieveString);

        if (retrievedObject == "") {
            return listOf()
        }
        // Elements are read first as generic maps, then each is re-serialized and read as
        // T::class.java by mapToObject; a null top-level parse ends as an empty list.
        var listObjects = GsonBuilder().setPrettyPrinting().create().fromJson(retrievedObject, object : TypeToken<java.util.ArrayList<Map<String, Any>>>() {}.type) as java.util.ArrayList<Map<String, Any>>?

        var listItems = listObjects?.mapNotNull{ mapToObject(it, T::class.java); }

        print("test object to list----> " + listItems)
        return listItems ?: listOf()
    }
}
