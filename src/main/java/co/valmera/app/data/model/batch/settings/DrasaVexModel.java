/*
 * Holder whose data field, a DrasaVex, carries coowner settings and an isArchive value. Either
 * level may be null, so check getData() before reading inner fields.
 */
package co.valmera.app.data.model.batch.settings;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;

public class DrasaVexModel {
    private DrasaVex data;

    public DrasaVex getData() {
        return data;
    }

    public static class DrasaVex {
        private BatchCoownerSettings coownerSettings;
        private Integer isArchive;

        public BatchCoownerSettings getCoownerSettings() {
            return coownerSettings;
        }

        public Integer getIsArchive() {
            return isArchive;
        }
    }
}
