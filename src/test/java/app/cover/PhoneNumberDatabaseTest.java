/*
 * Checks PhoneNumberDatabase.lookupNumber under Robolectric: a hit gives operator, region and
 * city, and a miss gives three empty strings.
 */
package app.cover;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberDatabaseTest {
    @Test
    public void rangeEdgesAndNumbersOutsideAnyRange() {
        PhoneNumberDatabase database = new PhoneNumberDatabase(RuntimeEnvironment.getApplication());
        String[] yekaterinburg = {"MTS", "Sverdlovsk Oblast", "Yekaterinburg"}, perm = {"MTS", "Perm Krai", "Perm"}, none = {"", "", ""};
        assertArrayEquals(yekaterinburg, database.lookupNumber("9120000000"));
        assertArrayEquals(yekaterinburg, database.lookupNumber("9124999999"));
        // 9124999999 and 9125000000 are neighbours, so these asserts pin the boundary between the
        // two ranges exactly.
        assertArrayEquals(perm, database.lookupNumber("9125000000"));
        assertArrayEquals(perm, database.lookupNumber("9129999999"));
        // The misses are an unlisted prefix, a digit short, a digit over, empty input and a
        // leading plus; each number serves as its own assert message.
        for (String number : new String[]{"9991234567", "912500000", "91250000001", "", "+912500000"})
            assertArrayEquals(number, none, database.lookupNumber(number));
        database.close();
    }
}
