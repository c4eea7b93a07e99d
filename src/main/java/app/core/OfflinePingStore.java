/*
 * Shares two fields, store and cachedMap, between several roles, and each role reads them as
 * different types. As a map holder it keeps a HashMap (any mode but 2) and can hand out a lazily
 * built unmodifiable copy; mode 2 instead pairs a TaskQueue with a TaskQueueRunner. As a
 * LatestEntriesProvider, store is a session registry and cachedMap a list of wanted names. As a
 * DatabaseOperation, store is the ping database and cachedMap the ping to insert.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import analytics.AdLogger;
import sdk.AdServices;
import sdkutil.AdUtil;
import sdkutil.OfflinePingScheduler;
import sessions.LatestEntriesProvider;
import sessions.SessionRecord;
import sessions.SessionRegistry;
import wrapping.WrappedObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class OfflinePingStore implements DatabaseOperation, LatestEntriesProvider {
    public Object cachedMap;
    public final Object store;

    public OfflinePingStore(int mode) {
        if (mode != 2) {
            this.store = new HashMap<>();
            return;
        }
        TaskQueue queue = new TaskQueue();
        this.store = queue;
        this.cachedMap = new TaskQueueRunner(queue, 7);
    }

    /**
     * The copy is taken on the first call and reused, so later changes to the backing map are not
     * seen; synchronization makes concurrent first calls share one copy.
     */
    public final synchronized Map getCachedMap() {
        if (this.cachedMap == null) {
            this.cachedMap = Collections.unmodifiableMap(new HashMap((Map) this.store));
        }
        return (Map) this.cachedMap;
    }

    @Override
    public final Object buildLatestByName() {
        HashMap hashMap = new HashMap();
        for (SessionRecord record : (Collection<SessionRecord>) ((SessionRegistry) this.store).sessions.values()) {
            String str = record.descriptor.name;
            if (((List) this.cachedMap).contains(str)) {
                SessionRecord existing = (SessionRecord) hashMap.get(str);
                if ((existing == null ? -1 : existing.version) < record.version) {
                    hashMap.put(str, record);
                }
            }
        }
        return hashMap;
    }

    @Override
    public final Object apply(Object obj) {
        OfflinePingDatabase pingDatabase = (OfflinePingDatabase) this.store;
        OfflinePing ping = (OfflinePing) this.cachedMap;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        Objects.requireNonNull(pingDatabase);
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(ping.timestamp));
        contentValues.put("gws_query_id", ping.gwsQueryId);
        contentValues.put("url", ping.url);
        // eventState is stored one lower than its in-memory value, so 1 becomes 0.
        contentValues.put("event_state", Integer.valueOf(ping.eventState - 1));
        sQLiteDatabase.insert("offline_buffered_pings", null, contentValues);
        AdUtil adUtil = AdServices.instance.util;
        OfflinePingScheduler scheduler = AdUtil.getPingScheduler(pingDatabase.context);
        if (scheduler != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                Context context = pingDatabase.context;
                scheduler.schedule(new WrappedObject<>(context));
            } catch (RemoteException e) {
                AdLogger.logWarning("Failed to schedule offline ping sender.", e);
            }
        }
        return null;
    }

    /**
     * Used by the roles that supply both fields directly.
     */
    public OfflinePingStore(Object store, Object cachedMap) {
        this.store = store;
        this.cachedMap = cachedMap;
    }
}
