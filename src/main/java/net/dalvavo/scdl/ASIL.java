package net.dalvavo.scdl;

/**
 * An automotive safety integrity level, held by a weight group.
 */
public interface ASIL extends Weight {

    default WeightGroup getWeightGroup() {
        return (WeightGroup) eContainer();
    }
}
