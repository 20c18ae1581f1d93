// Stand-in for LitePal (not served by Maven Central): the calls this app makes, over Android's SQLite.
// A model's table is named after its class, with a column per field; "id" is the row id.
package org.litepal

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/** The app's Application, so that the database can be opened without a context at hand. */
open class LitePalApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}

object LitePal {
    fun where(vararg conditions: String): FluentQuery = FluentQuery(conditions)

    /** Updates the given columns of the row with this id; returns the number of rows changed. */
    fun update(modelClass: Class<*>, values: ContentValues, id: Long): Int =
        db { it.update(tableOf(it, modelClass), values, "id = ?", arrayOf(id.toString())) }

    internal fun <R> db(block: (SQLiteDatabase) -> R): R =
        LitePalApplication.context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null).use(block)

    internal fun fields(modelClass: Class<*>): List<Field> = modelClass.declaredFields
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }

    /** The model's table, made when missing. */
    internal fun tableOf(db: SQLiteDatabase, modelClass: Class<*>): String {
        val table = modelClass.simpleName.lowercase()
        val columns = fields(modelClass).filter { it.name != "id" }.joinToString("") { ", " + it.name }
        db.execSQL("CREATE TABLE IF NOT EXISTS $table (id INTEGER PRIMARY KEY AUTOINCREMENT$columns)")
        return table
    }
}

class FluentQuery(private val conditions: Array<out String>) {
    /** The rows that the where clause matches, its "?" bound to the values after it, as models. */
    fun <T> find(modelClass: Class<T>): List<T> = LitePal.db { db ->
        val table = LitePal.tableOf(db, modelClass)
        db.query(table, null, conditions.firstOrNull(), conditions.drop(1).toTypedArray(), null, null, "id").use { cursor ->
            val result = ArrayList<T>()
            while (cursor.moveToNext()) {
                val model = modelClass.getDeclaredConstructor().newInstance()
                for (field in LitePal.fields(modelClass)) {
                    val i = cursor.getColumnIndexOrThrow(field.name)
                    field.set(model, when (field.type) {
                        String::class.java -> cursor.getString(i)
                        Int::class.java -> cursor.getInt(i)
                        Long::class.java -> cursor.getLong(i)
                        else -> cursor.getFloat(i)
                    })
                }
                result.add(model)
            }
            result
        }
    }
}
