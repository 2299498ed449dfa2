/*
 * Reply to adding a batch video; its data is read through component1(), since the class has no
 * getData.
 */
package co.valmera.app.data.model.resources;

import co.valmera.app.ui.common.appSharability.data.AppSharingData;

public class AddBatchVideoResponseModel {
    private Data data;

    public Data component1() {
        return data;
    }

    public static class Data {
        private AppSharingData shareabilityData;

        public AppSharingData getShareabilityData() {
            return shareabilityData;
        }
    }
}
