package co.valmera.app.data.model.wellenia.onboarding;

public class OnboardingProcessModel {
}
