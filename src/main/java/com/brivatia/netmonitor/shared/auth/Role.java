package com.brivatia.netmonitor.shared.auth;

/**
 * Роль пользователя приложения.
 * <p>
 * Права доступа, согласно роли, проверяются методами has* в
 * {@link com.brivatia.netmonitor.shared.auth.User}.
 * </p>
 * <p>
 * <br>{@link #ROOT}  - полные привилегии
 * <br>{@link #USER}   - ограниченные привилегии
 * </p>
 *
 * @see com.brivatia.netmonitor.shared.auth.User
 */
public enum Role {

    ANONYMOUS,
    USER,
    ADMIN,
    ROOT;

    @Override
    public String toString() {
        // The prefix makes USER print as "ROLE_USER". name() still returns "USER", so valueOf
        // cannot parse this output; use getRole instead.
        return "ROLE_" + super.toString();
    }

    /**
     * @return роль по строке вида "ROLE_*", для неизвестной строки - ANONYMOUS
     */
    public static Role getRole(String s) {
        Role role = ANONYMOUS;

        // A null string here throws NullPointerException. Matching is case-sensitive, and
        // "ROLE_ANONYMOUS" is left to the ANONYMOUS default.
        switch (s) {
            case "ROLE_USER":
                role = USER;
                break;

            case "ROLE_ADMIN":
                role = ADMIN;
                break;

            case "ROLE_ROOT":
                role = ROOT;
                break;
        }

        return role;
    }
}
