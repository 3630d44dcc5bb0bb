/*
 * Holds one favorite file row, assembled through a chained Builder whose setters each return the
 * builder itself. build() copies the builder's current values into a new item, so changing the
 * builder afterwards leaves earlier items as they were. Only the favorite flag can change after
 * construction, through setFavorite.
 */
package com.privenex.filemanager.database;

public class FavoriteItem
{
    public static class Builder
    {
        /**
         * Builder fields that are never set stay null in the built item, and size stays 0.
         */
        private String path = null;
        private String isFavorite = null;
        private String type = null;
        private long size = 0;
        private String modified = null;
        private String title = null;

        public Builder()
        {
        }

        public Builder isFavorite(String favorite)
        {
            this.isFavorite = favorite;
            return this;
        }

        public Builder modified(String date)
        {
            this.modified = date;
            return this;
        }

        public Builder path(String path)
        {
            this.path = path;
            return this;
        }

        public Builder size(long size)
        {
            this.size = size;
            return this;
        }

        public Builder title(String title)
        {
            this.title = title;
            return this;
        }

        public Builder type(String type)
        {
            this.type = type;
            return this;
        }

        public FavoriteItem build()
        {
            return new FavoriteItem(this);
        }
    }

    public final String path;
    /**
     * This is the only non-final field, so a stored item can have its flag changed without being
     * rebuilt. The helper's listings match this flag against the string "true".
     */
    public String isFavorite;
    public final String type;
    public final long size;
    public final String modified;
    public final String title;

    private FavoriteItem(Builder builder)
    {
        this.path = builder.path;
        this.isFavorite = builder.isFavorite;
        this.type = builder.type;
        this.size = builder.size;
        this.modified = builder.modified;
        this.title = builder.title;
    }

    public void setFavorite(String favorite)
    {
        isFavorite = favorite;
    }
}
