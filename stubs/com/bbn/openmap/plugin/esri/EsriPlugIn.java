/*
 * Stand-in for OpenMap's EsriPlugIn (OpenMap is not served): here it only gives the attribute
 * table of a shapefile's .dbf file.
 */
package com.bbn.openmap.plugin.esri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.bbn.openmap.dataAccess.shape.DbfTableModel;

public class EsriPlugIn {

    protected URL dbf;

    public EsriPlugIn(String name, URL dbf, URL shp, URL shx) {
        this.dbf = dbf;
    }

    /**
     * The rows of the .dbf file, or null when it cannot be read.
     */
    public DbfTableModel getModel() {
        try {
            InputStream in = dbf.openStream();
            try {
                return new DbfTableModel(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
