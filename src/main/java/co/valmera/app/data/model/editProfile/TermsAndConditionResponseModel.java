/*
 * Has no fields or methods and holds nothing.
 */
package co.valmera.app.data.model.editProfile;

public class TermsAndConditionResponseModel {
}
