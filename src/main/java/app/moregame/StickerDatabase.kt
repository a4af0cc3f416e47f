/*
 * SQLite store for sticker asset paths and their unlocked flag. It has one table, created in
 * onCreate and dropped and rebuilt empty on a version change. Writes go through toContentValues.
 * Every read goes through queryStickers, which opens the database, maps each row back to a
 * StickerModel and closes it again. The flag is stored as Boolean text, "true" or "false", and
 * getLockedStickers filters on that text.
 */
package app.moregame

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.moregame.model.StickerModel
import java.util.ArrayList

class StickerDatabase(context: Context) :
    SQLiteOpenHelper(context, "stickerrrr.db", null, 1) {

    val tableName = "sticker_table"
    val idColumn = "sticker_id"
    val pathColumn = "sticker_path"
    val unlockColumn = "sticker_unlock"

    /**
     * Id is left out so the autoincrement key is assigned on insert and never overwritten on
     * update.
     */
    fun toContentValues(stickerModel: StickerModel): ContentValues {
        val values = ContentValues()
        values.put(pathColumn, stickerModel.path)
        values.put(unlockColumn, stickerModel.unlocked.toString())
        return values
    }

    /**
     * The column indexes 0, 1 and 2 rely on the query returning id, path and unlock in creation
     * order, which holds for the "select *" callers. A null unlock value makes !! throw. No rows
     * give an empty list.
     */
    fun queryStickers(querry: String): ArrayList<StickerModel> {
        val db = this.readableDatabase
        val stickerModels = ArrayList<StickerModel>()
        val cursor =
            db?.rawQuery(querry, null)
        if (cursor!!.moveToFirst()) {
            do {
                val id = cursor.getInt(0)
                val path = cursor.getString(1)
                val unlocked = cursor.getString(2)!!.toBoolean()
                stickerModels.add(
                    StickerModel(
                        id,
                        path,
                        unlocked
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return stickerModels
    }

    override fun onCreate(db: SQLiteDatabase?) {
        val createUrlTableq = (("create table " + tableName + " ("
                ) + idColumn + " integer primary key autoincrement, "
                + pathColumn + " text, "
                + unlockColumn + " text "
                + ")")
        db?.execSQL(createUrlTableq)
    }


    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Dropping the table discards every stored sticker, including its unlock state.
        db?.execSQL("DROP TABLE IF EXISTS $tableName")
        onCreate(db)
    }

    fun getAllStickers(): ArrayList<StickerModel> {
        return queryStickers(
            "select * from $tableName"
        )
    }

    fun insertStickers(stickerModels: ArrayList<StickerModel>) {
        val db = this.writableDatabase
        for (stickerModel in stickerModels) {
            val values = toContentValues(stickerModel)
            db.insert(tableName, null, values)
        }
        db.close()
    }

    fun getLockedStickers(): ArrayList<StickerModel> {
        return queryStickers(
            "select * from $tableName where $unlockColumn = 'false'"
        )
    }

    fun updateSticker(stickerModel: StickerModel) {
        val db = this.writableDatabase
        val values = toContentValues(stickerModel)
        // Matches by path, so every row with that path gets the new values.
        db.update(tableName, values, "$pathColumn = ?", arrayOf(stickerModel.path))
        db.close()
    }

    fun getStickersByFolder(folderPath: String): ArrayList<StickerModel> {
        // quotes are doubled so the path cannot break out of the SQL string literal
        val escapedPath = folderPath.replace("'", "''")
        // The pattern matches the path as a substring anywhere. Example: folder "bear" also
        // matches "teddybear/1.png". A % or _ in folderPath acts as a LIKE wildcard.
        return queryStickers(
            "select * from $tableName where $pathColumn  like '%$escapedPath%'"
        )
    }

}
