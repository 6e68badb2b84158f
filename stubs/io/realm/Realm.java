/*
 * Stand-in for Realm (io.realm), whose storage engine is native Android code that cannot load on
 * this JVM: a small in-memory store. The default configuration names a bundled asset, a JSON
 * object that maps a model class's simple name to its rows (column name to value); the store
 * starts from it and keeps every later change in memory for the life of the process.
 */
package io.realm;

import android.content.Context;


import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Objects;
import java.util.Scanner;

public class Realm implements Closeable {

    /** A unit of work run by {@link #g}. */
    public interface a_2 {
        void a(Realm realm);
    }

    static Context context;
    static RealmSchema store;

    /** The store's tables, one per model class. */
    public final RealmSchema t = store;
    public final OsSharedRealm o = new OsSharedRealm();
    boolean closed;

    public static void init(Context context) {
        Realm.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Sets the default configuration: the store starts again from the asset it names. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        RealmSchema schema = new RealmSchema();
        try (InputStream in = context.getAssets().open(configuration.name)) {
            JSONObject classes = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> names = classes.keys(); names.hasNext(); ) {
                String name = names.next();
                Class<?> modelClass = Class.forName("app.listeners." + name);
                JSONArray rows = classes.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    Object object = modelClass.getConstructor().newInstance();
                    for (Field field : modelClass.getFields()) {
                        if (!Modifier.isTransient(field.getModifiers()) && row.has(column(field))) {
                            Object value = row.get(column(field));
                            field.set(object, field.getType() == long.class ? ((Number) value).longValue() : value);
                        }
                    }
                    schema.b(modelClass).c.add(object);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the Realm file " + configuration.name, e);
        }
        store = schema;
    }

    public static Realm getDefaultInstance() {
        if (store == null) {
            throw new IllegalStateException("No default RealmConfiguration was set.");
        }
        return new Realm();
    }

    /** Throws once this instance is closed. */
    public void a() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /** Runs the transaction on this instance. */
    public void g(a_2 transaction) {
        a();
        transaction.a(this);
    }

    /** Stores the object; its primary key must not be taken yet. */
    public <E extends RealmModel> E f(E object) {
        a();
        Table table = t.b(object.getClass()).c;
        for (Field field : object.getClass().getFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = get(field, object);
                for (Object row : table.rows()) {
                    if (Objects.equals(key, get(field, row))) {
                        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key);
                    }
                }
            }
        }
        table.add(object);
        return object;
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /** The column name of a model field: its @RealmField name, else the field's own name. */
    public static String column(Field field) {
        io.realm.annotations.RealmField named = field.getAnnotation(io.realm.annotations.RealmField.class);
        return named == null ? field.getName() : named.value().isEmpty() ? named.name() : named.value();
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
