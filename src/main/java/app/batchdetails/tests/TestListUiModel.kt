/*
 * One row of the batch tests list: the test it shows.
 */
package app.batchdetails.tests

import co.valmera.app.data.model.base.TestBaseModel

class TestListUiModel(val test: TestBaseModel)
