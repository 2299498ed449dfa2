package co.valmera.app.data.model.studentprofile.performance;

public class PerformanceResponseModel {
}
