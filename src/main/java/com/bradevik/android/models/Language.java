/*
 * Pairs a language name with a selection flag. Both fields are public and are also reachable
 * through getters, but only selected has a setter.
 */
package com.bradevik.android.models;

public class Language {

    public String language;

    public boolean selected;

    public Language(String language) {
        this.language = language;
    }

    public Language(String language, boolean selected) {
        this.language = language;
        this.selected = selected;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Language language1 = (Language) o;

        // Both the flag and the name take part, so the same language compares unequal to itself
        // when one copy is selected and the other is not. hashCode mixes the same two fields.
        if (selected != language1.selected) return false;
        return language != null ? language.equals(language1.language) : language1.language == null;

    }

    @Override
    public int hashCode() {
        int result = language != null ? language.hashCode() : 0;
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Language{" +
                "language='" + language + '\'' +
                ", selected=" + selected +
                '}';
    }
}
