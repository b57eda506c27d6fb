package net.dalvavo.scdl;

/**
 * Queries on requirements.
 */
public final class RequirementUtil {

    private RequirementUtil() {
    }

    /** True when another object refers to the requirement. */
    public static boolean isReferenced(Requirement requirement) {
        return !SCDLUtil.referrers(requirement, null).isEmpty();
    }
}
