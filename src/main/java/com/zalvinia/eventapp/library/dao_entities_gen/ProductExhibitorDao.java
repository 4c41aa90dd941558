/*
 * Stores ProductExhibitor rows in the PRODUCT_EXHIBITOR table through greenDAO's AbstractDao. Its
 * key type is Void because the table has no primary-key column. bindValues and the readEntity pair
 * convert between objects and rows using the column order shared by Properties and createTable.
 * Every key-related override returns null. The only state is a lazily built query, shared across
 * threads, that lists the rows for one owner id.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "PRODUCT_EXHIBITOR".
 */
public class ProductExhibitorDao extends AbstractDao<ProductExhibitor, Void> {

    public static final String TABLENAME = "PRODUCT_EXHIBITOR";

    /**
     * Properties of entity ProductExhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property here carries the primary-key flag, which matches the DAO's Void key type.
         */
        public final static Property ProductId = new Property(0, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property OwnerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    /**
     * Created on the first _queryExhibitor_Products call and reused afterwards. Creation is
     * guarded by synchronizing on this DAO.
     */
    private Query<ProductExhibitor> exhibitor_ProductsQuery;

    public ProductExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no key or UNIQUE constraint, so identical product, owner and type combinations
        // can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_EXHIBITOR\" (" + //
                "\"PRODUCT_ID\" INTEGER," + // 0: productId
                "\"OWNER_ID\" INTEGER," + // 1: ownerId
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_EXHIBITOR\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProductExhibitor entity) {
        // Clearing first makes a null field insert as NULL instead of keeping the value bound for
        // the previous row.
        stmt.clearBindings();

        Long productId = entity.getProductId();
        if (productId != null) {
            // Indices are one-based: productId binds at 1, ownerId at 2 and type at 3, following
            // the ordinals plus one.
            stmt.bindLong(1, productId);
        }

        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null because there is no key column to read. Rows from this DAO cannot be looked
        // up by key.
        return null;
    }

    @Override
    public ProductExhibitor readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's three columns begin in the row. Each isNull check keeps
        // a NULL column as Java null.
        ProductExhibitor entity = new ProductExhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // productId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductExhibitor entity, int offset) {
        // Refreshes an existing instance field by field from the same three columns.
        entity.setProductId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Void updateKeyAfterInsert(ProductExhibitor entity, long rowId) {
        // The row id SQLite returns is dropped, because the entity has no field to hold it.
        return null;
    }

    @Override
    public Void getKey(ProductExhibitor entity) {
        // Always null, for a null entity as well, because the table has no key.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "products" to-many relationship of Exhibitor. */
    public List<ProductExhibitor> _queryExhibitor_Products(Long ownerId) {
        synchronized (this) {
            if (exhibitor_ProductsQuery == null) {
                QueryBuilder<ProductExhibitor> queryBuilder = queryBuilder();
                // null stands in for parameter 0, which setParameter replaces on each call.
                queryBuilder.where(Properties.OwnerId.eq(null));
                exhibitor_ProductsQuery = queryBuilder.build();
            }
        }
        // A per-thread copy of the query, so concurrent callers with different owner ids cannot
        // overwrite each other's parameter.
        Query<ProductExhibitor> query = exhibitor_ProductsQuery.forCurrentThread();
        query.setParameter(0, ownerId);
        // For example, ownerId 8 returns every row with OWNER_ID 8. Rows that differ only in TYPE
        // all come back as separate entities.
        return query.list();
    }
}
