/*
 * Declares an empty class; with no fields or methods, its instances carry no data.
 */
package co.valmera.app.data.model.tests.stats;

public class BatchStatsModel {
}
