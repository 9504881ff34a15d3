package app.calc;

public class Arithmetic {

    // the share of (p - c) that moves a neuron towards a colour: alpha * (p - c) / div
    public static int scaledDifference(int p, int c, int alpha, int div) {
        // Integer division truncates toward zero, e.g. 3 * (10 - 4) / 4 = 18 / 4 = 4.
        return (alpha * (p - c)) / div;
    }
}
