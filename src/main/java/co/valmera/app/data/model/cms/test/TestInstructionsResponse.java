/*
 * Declares no members, so an instance carries no data.
 */
package co.valmera.app.data.model.cms.test;

public class TestInstructionsResponse {
}
