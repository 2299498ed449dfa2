/*
 * A batch test row's actions: the row itself and its attempt button.
 */
package listeners

import co.valmera.app.data.model.base.TestBaseModel

interface TestItemActions {
    fun onTestSelected(testBaseModel: TestBaseModel)
    fun onAttemptTest(test: TestBaseModel)
}
