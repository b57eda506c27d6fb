package scdl.ui;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Feature paths for table content providers.
 */
public final class FeaturePaths {

    private FeaturePaths() {
    }

    /** The path of the one feature. */
    public static List<EStructuralFeature> of(EStructuralFeature feature) {
        return List.of(feature);
    }
}
