// Stand-in for LitePal's model base class (LitePal is not served by Maven Central).
package org.litepal.crud

import android.content.ContentValues
import org.litepal.LitePal

open class LitePalSupport {
    /** Inserts the model as a new row and sets its "id" field, when it has one, to the row id. */
    fun save(): Boolean {
        val values = ContentValues()
        val fields = LitePal.fields(javaClass)
        for (field in fields.filter { it.name != "id" }) {
            when (val value = field.get(this)) {
                is Float -> values.put(field.name, value)
                is Number -> values.put(field.name, value.toLong())
                else -> values.put(field.name, value as String?)
            }
        }
        val id = LitePal.db { it.insert(LitePal.tableOf(it, javaClass), null, values) }
        fields.firstOrNull { it.name == "id" }?.setLong(this, id)
        return id != -1L
    }
}
