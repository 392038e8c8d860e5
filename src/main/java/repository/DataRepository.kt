package repository

import android.content.Context
import androidx.room.*
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import storage.SettingsRepositoryImpl

/** A wallpaper of the auto changer: an image file in the app's files dir. */
@Entity(tableName = "auto_wallpaper")
data class AutoWallpaper(@PrimaryKey val id: Long, val fileName: String, val enabled: Boolean)

@Dao
interface AutoWallpaperDao {
    /**
     * Emits one random enabled row, or null when none is enabled. Room re-runs the query when the
     * table changes.
     */
    @Query("SELECT * FROM auto_wallpaper WHERE enabled = 1 ORDER BY RANDOM() LIMIT 1")
    fun randomEnabledWallpaper(): Flow<AutoWallpaper?>
}

/**
 * Version 1 with no exported schema, so changing the entity needs a new version and a migration.
 */
@Database(entities = [AutoWallpaper::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun autoWallpaperDao(): AutoWallpaperDao
}

@Singleton
class DataRepository @Inject constructor(@ApplicationContext context: Context) {
    val settings = SettingsRepositoryImpl(context)
    /**
     * The database is built on the first database() call, not at injection.
     */
    private val db by lazy { Room.databaseBuilder(context, AppDatabase::class.java, "wallpapers.db").build() }

    /** The purchase that lets the alarm change the wallpaper; nothing in the app sets it. */
    fun passFlow() = flow { emit(settings.prefs().getBoolean("pass", false)) }

    fun database() = db
}
