/*
 * The FilePicker's document sort orders under the name the study material uses.
 */
package it

typealias b_2 = droidninja.filepicker.models.sort.SortingTypes
