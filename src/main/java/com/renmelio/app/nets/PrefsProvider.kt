/*
 * Wraps Android SharedPreferences in named stores that read typed values with fallbacks and write
 * them at once. Each Prefs opens one private preferences file and keeps a single editor for it,
 * and every put, remove and clear commits that editor straight away, so the value is written
 * before the call returns. The typed put methods return the same Prefs, so writes can be chained.
 * Objects are Java-serialized, Base64-encoded and saved as strings, and getObject reverses those
 * steps.
 */
package com.renmelio.app.nets

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import splitties.init.appCtx
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException

//  存储模块
object PrefsProvider {

    /**
     * Three stores, each its own file, so removeAll on one leaves the other two untouched.
     */
    val p1 = Prefs("renmelio_ps")
    val mainCache = Prefs("renmelio_home_caches")
    val p2 = Prefs("renmelio_ps2")

    class Prefs(name: String) {
        // The file is readable only by this app.
        val prefs: SharedPreferences = appCtx.getSharedPreferences(name, Context.MODE_PRIVATE)
        // One editor serves all writes to this store, and each write commits it, so no edit waits
        // for a later call.
        val editor: SharedPreferences.Editor = prefs.edit()

        fun getBoolean(key: String, defaultVal: Boolean): Boolean {
            return prefs.getBoolean(key, defaultVal)
        }

        // The one-argument getters fall back to false, 0, 0f, 0L or an empty string when the key
        // is missing.
        fun getBoolean(key: String): Boolean {
            return prefs.getBoolean(key, false)
        }


        fun getString(key: String, defaultVal: String): String {
            // A missing key gives defaultVal, and the elvis turns a null result into an empty
            // string, so callers never get null.
            return prefs.getString(key, defaultVal) ?: ""
        }


        fun getString(key: String): String {
            return prefs.getString(key, "") ?: ""
        }


        // A key stored under another type makes SharedPreferences throw ClassCastException instead
        // of returning the default.
        fun getInt(key: String, defaultVal: Int): Int {
            return prefs.getInt(key, defaultVal)
        }

        fun getInt(key: String): Int {
            return prefs.getInt(key, 0)
        }


        fun getFloat(key: String, defaultVal: Float): Float {
            return prefs.getFloat(key, defaultVal)
        }

        fun getFloat(key: String): Float {
            return prefs.getFloat(key, 0f)
        }


        fun getLong(key: String, defaultVal: Long): Long {
            return prefs.getLong(key, defaultVal)
        }

        fun getLong(key: String): Long {
            return prefs.getLong(key, 0)
        }


        // Values come back as their stored types, and anything written by putObject appears as its
        // Base64 string.
        fun getAll(): Map<String, *> {
            return prefs.all

        }


        // True for a key of any type, including one written by putObject.
        fun exists(key: String): Boolean {
            return prefs.contains(key)
        }

        // Example of chaining: putInt("a", 1).putString("b", "x") commits twice and returns this
        // store both times.
        fun putString(key: String, value: String): Prefs {
            editor.putString(key, value)
            editor.commit()
            return this
        }


        fun putInt(key: String, value: Int): Prefs {
            editor.putInt(key, value)
            editor.commit()
            return this
        }


        fun putFloat(key: String, value: Float): Prefs {
            editor.putFloat(key, value)
            editor.commit()
            return this
        }


        fun putLong(key: String, value: Long): Prefs {
            editor.putLong(key, value)
            editor.commit()
            return this
        }


        fun putBoolean(key: String, value: Boolean): Prefs {
            editor.putBoolean(key, value)
            editor.commit()
            return this
        }


        // The object must be serializable. On an IOException, for example
        // NotSerializableException, the trace is printed and nothing is stored, so any earlier
        // value for the key stays.
        fun putObject(key: String, `object`: Any) {
            var baos: ByteArrayOutputStream = ByteArrayOutputStream()
            var oos: ObjectOutputStream? = null
            try {
                oos = ObjectOutputStream(baos)
                oos.writeObject(`object`)
                // DEFAULT wraps the output with line breaks, and decoding with the same flag
                // accepts them; the bytes are ASCII, so the UTF-8 conversion is exact.
                val bv: ByteArray = Base64.encode(baos.toByteArray(), Base64.DEFAULT)
                var value: String = String(bv, charset("UTF-8"))
                editor.putString(key, value)
                editor.commit()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Both streams are closed whether or not writing failed; oos is still null if its
                // constructor threw.
                try {
                    baos.close()
                    oos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }


        // Decodes and deserializes the stored string; a missing key, a corrupted stream, an I/O
        // error or an unknown class all end in null.
        fun <T> getObject(key: String, clazz: Class<T>): T? {
            if (prefs.contains(key)) {
                val objectVal: String? = prefs.getString(key, null)
                // Text that is not valid Base64 makes decode throw IllegalArgumentException here,
                // before the try, so it reaches the caller.
                val buffer: ByteArray = Base64.decode(objectVal, Base64.DEFAULT)
                val byteArrayInputStream = ByteArrayInputStream(buffer)
                var objectInputStream: ObjectInputStream? = null
                try {
                    objectInputStream = ObjectInputStream(byteArrayInputStream)
                    val result: Any? = objectInputStream.readObject()
                    return result as T
                } catch (e: StreamCorruptedException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                } finally {
                    try {
                        byteArrayInputStream.close()
                        objectInputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return null
        }


        fun remove(key: String): Prefs {
            editor.remove(key)
            editor.commit()
            return this
        }


        // Clears only this store's file.
        fun removeAll(): Prefs {
            editor.clear()
            editor.commit()
            return this
        }

    }
}
