/*
 * Plain holder of five public String fields, catalog, schema, table, project and path, with no
 * behavior.
 */
package com.zallabex.libclient;

public class published_table_info {
    public String catalog;
    public String schema;
    public String table;
    public String project;
    public String path;
}
