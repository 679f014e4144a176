/*
 * Marks the first package of the second master category with the unzipped status, writes the file
 * back and runs the update service. The test then polls the master JSON until that category has
 * two packages. It expects the package marked on the device to keep its status, read as "1", and
 * the added v2.zip to arrive with status "0".
 */
package com.soltador.brandee.view.components;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.soltador.brandee.AppTest;
import com.soltador.brandee.model.master.MasterCategory;
import com.soltador.brandee.model.master.Package;
import com.soltador.brandee.view.generic.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateServiceTest extends AppTest {

    /**
     * Re-reads the file on each call so that waitFor sees the service's writes. Index 1 is the
     * category under test.
     */
    private static List<Package> foodPackages() {
        return new Gson().fromJson(Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH), MasterCategory.class)
            .getCategory().get(1).getPackage();
    }

    @Test
    public void addsTheServersNewPackageAndKeepsTheStatusesOnTheDevice() throws Exception {
        firstRunDone();
        MasterCategory master = new Gson().fromJson(Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH), MasterCategory.class);
        // Statuses are stored as the string form of the enum's integer status.
        master.getCategory().get(1).getPackage().get(0).setStatus(String.valueOf(Constant.PackageStatus.UNZIPED.getStatus()));
        Constant.writeJsonToPath(Constant.MASTER_CATEGORY_JSON_PATH, new Gson().toJson(master));

        // Creates the service and then delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(CheckUpdateService.class).create().startCommand(0, 1);
        waitFor(() -> foodPackages().size() == 2);

        assertEquals("1", foodPackages().get(0).getStatus());
        assertEquals("v2.zip", foodPackages().get(1).getName());
        assertEquals("0", foodPackages().get(1).getStatus());
    }
}
