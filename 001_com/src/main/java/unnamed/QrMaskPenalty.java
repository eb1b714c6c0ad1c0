/*
 * Scores a ZXing QR module matrix, in which 1 is dark, with four static penalty rules. The rules
 * cover long same-colored runs, 2x2 same-colored blocks, 1:1:3:1:1 finder-like patterns with four
 * light modules on one side, and deviation of the dark share from one half. A higher score means
 * more of these patterns. isMaskedAt reports whether one of the eight mask patterns flips a given
 * module. Nothing here writes to the matrix.
 */
package unnamed;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class QrMaskPenalty {
    private static final int RUN_PENALTY = 3;
    private static final int BLOCK_PENALTY = 3;
    private static final int FINDER_PENALTY = 40;
    private static final int BALANCE_PENALTY = 10;

    private QrMaskPenalty() {
    }

    public static int computeRunPenalty(ByteMatrix matrix) {
        // Rows and columns are scored separately and the two results added.
        return computeRunPenaltyAlong(matrix, true) + computeRunPenaltyAlong(matrix, false);
    }

    public static int computeBlockPenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;

        // Each overlapping 2x2 square of one color counts once. A solid 3x3 area holds four such
        // squares, so it scores 4 * 3 = 12.
        for (int y = 0; y < height - 1; ++y) {
            for (int x = 0; x < width - 1; ++x) {
                byte value = bits[y][x];
                if (value == bits[y][x + 1] && value == bits[y + 1][x] && value == bits[y + 1][x + 1]) {
                    ++penalty;
                }
            }
        }

        return penalty * BLOCK_PENALTY;
    }

    public static int computeFinderPenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // The seven modules starting at x must read 1,0,1,1,1,0,1, with four light modules
                // right after them or right before them, and each match adds 40. The bounds tests
                // are evaluated first, so indexing never leaves the row.
                if (x + 6 < width && bits[y][x] == 1 && bits[y][x + 1] == 0 && bits[y][x + 2] == 1 && bits[y][x + 3] == 1
                        && bits[y][x + 4] == 1 && bits[y][x + 5] == 0 && bits[y][x + 6] == 1
                        && ((x + 10 < width && bits[y][x + 7] == 0 && bits[y][x + 8] == 0
                        && bits[y][x + 9] == 0 && bits[y][x + 10] == 0)
                        || (x - 4 >= 0 && bits[y][x - 1] == 0 && bits[y][x - 2] == 0
                        && bits[y][x - 3] == 0 && bits[y][x - 4] == 0))) {
                    penalty += FINDER_PENALTY;
                }

                // This is the same test run down column x.
                if (y + 6 < height && bits[y][x] == 1 && bits[y + 1][x] == 0 && bits[y + 2][x] == 1 && bits[y + 3][x] == 1
                        && bits[y + 4][x] == 1 && bits[y + 5][x] == 0 && bits[y + 6][x] == 1
                        && ((y + 10 < height && bits[y + 7][x] == 0 && bits[y + 8][x] == 0
                        && bits[y + 9][x] == 0 && bits[y + 10][x] == 0)
                        || (y - 4 >= 0 && bits[y - 1][x] == 0 && bits[y - 2][x] == 0
                        && bits[y - 3][x] == 0 && bits[y - 4][x] == 0))) {
                    penalty += FINDER_PENALTY;
                }
            }
        }

        return penalty;
    }

    public static int computeBalancePenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getArray();
        int darks = 0;
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        for (int y = 0; y < height; ++y) {
            byte[] row = bits[y];
            for (int x = 0; x < width; ++x) {
                if (row[x] == 1) {
                    ++darks;
                }
            }
        }

        int bitCount = matrix.getHeight() * matrix.getWidth();
        // The score is the deviation from half, counted in 5% steps, times 10. With 75 dark
        // modules out of 100, 0.25 * 20 = 5, which gives 50. A 0x0 matrix yields NaN, and the int
        // cast turns that into 0.
        return (int) (Math.abs((double) darks / bitCount - 0.5D) * 20.0D) * BALANCE_PENALTY;
    }

    // Returns true when the given mask pattern flips the module at (x, y)
    static boolean isMaskedAt(int maskPattern, int x, int y) {
        int temp;
        // Within each formula, & binds looser than +, so y + x & 1 means (y + x) & 1. A result of
        // zero means the module is flipped; pattern 1, for example, flips every even row.
        switch (maskPattern) {
            case 0:
                temp = y + x & 1;
                break;
            case 1:
                temp = y & 1;
                break;
            case 2:
                temp = x % 3;
                break;
            case 3:
                temp = (y + x) % 3;
                break;
            case 4:
                temp = (y >>> 1) + x / 3 & 1;
                break;
            case 5:
                int product = y * x;
                temp = product % 3 + (product & 1);
                break;
            case 6:
                int product2 = y * x;
                temp = product2 % 3 + (product2 & 1) & 1;
                break;
            case 7:
                temp = y * x % 3 + (y + x & 1) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }

        return temp == 0;
    }

    private static int computeRunPenaltyAlong(ByteMatrix matrix, boolean rows) {
        int lines = rows ? matrix.getHeight() : matrix.getWidth();
        int length = rows ? matrix.getWidth() : matrix.getHeight();
        byte[][] bits = matrix.getArray();
        int penalty = 0;

        for (int i = 0; i < lines; ++i) {
            // The value -1 matches neither color, so the first module of each line starts a new
            // run.
            byte lastBit = -1;
            int runCounter = 0;

            for (int j = 0; j < length; ++j) {
                byte bit = rows ? bits[i][j] : bits[j][i];
                if (bit == lastBit) {
                    ++runCounter;
                } else {
                    if (runCounter >= 5) {
                        // A run of 5 scores 3, and each extra module adds 1, so a run of 7 scores
                        // 5.
                        penalty += RUN_PENALTY + (runCounter - 5);
                    }

                    runCounter = 1;
                    lastBit = bit;
                }
            }

            // The run still open at the end of the line is scored here.
            if (runCounter >= 5) {
                penalty += RUN_PENALTY + (runCounter - 5);
            }
        }

        return penalty;
    }
}
