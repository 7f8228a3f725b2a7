// Stand-ins for the 18 configuration modules of the editor SDK that EditorConfigInitializer and
// StaticInitLoader name but the project does not contain (their assets and panels are not part of
// it): each registers nothing.
package config.registration;

import editorsettings.EditorSettings;

final class ConfigStep01 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep03 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep07 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep10 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep13 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep15 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep17 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep18 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep19 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep20 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep21 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep24 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep25 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep26 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep27 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep28 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep30 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep31 {
    static void register(final EditorSettings settings) {
    }
}
