/*
 * The name under which the live room's people list view model is imported.
 */
package live.session.viewmodel

typealias CourseViewModel = app.livesession.LiveSessionListViewModel
