/*
 * Converts temperature and precipitation values between three units each, using float arithmetic,
 * so the worked values below hold only up to rounding. Each enum constant carries an integer code
 * from 0 to 2, which toInteger exposes. The convert methods pick a branch from the source
 * constant, then switch on the target's code to call one of the single-step formulas. getName
 * gives a short unit label, and getFullName gives a full temperature name.
 */
package com.global.utility;

public class UnitConversion {

    public enum PrecipitationUnit {
        Inch(0),
        Centimeter(1),
        Millimeter(2);

        /**
         * Code from 0 to 2 that getName, getPrecipitationUOMOrder and convertPrecipitation switch
         * on.
         */
        private final int precipitationUnit;

        private PrecipitationUnit(int value) {
            this.precipitationUnit = value;
        }

        public int toInteger() {
            return this.precipitationUnit;
        }

        /**
         * Inch gives "in.". The empty-string fallback covers only codes outside 0 to 2, and no
         * constant has such a code.
         */
        public String getName() {
            switch (precipitationUnit) {
                case 0:
                    return "in.";

                case 1:
                    return "cm";

                case 2:
                    return "mm";
            }

            return "";
        }

        /**
         * Returns the same value as toInteger for every constant.
         */
        public int getPrecipitationUOMOrder() {
            switch (precipitationUnit) {
                case 0:
                    return 0;

                case 1:
                    return 1;

                case 2:
                    return 2;
            }

            return 0;
        }
    }

    public enum TemperatureUnit {
        Kelvin(0),
        Celsius(1),
        Fahrenheit(2);

        private final int temperatureUnit;

        private TemperatureUnit(int value) {
            this.temperatureUnit = value;
        }

        public int toInteger() {
            return this.temperatureUnit;
        }

        public String getName() {
            switch (temperatureUnit) {
                case 0:
                    return "K";

                case 1:
                    return "C";

                case 2:
                    return "F";
            }

            return "";
        }

        public String getFullName() {
            switch (temperatureUnit) {
                case 0:
                    return "Kelvin";

                case 1:
                    return "Celsius";

                case 2:
                    return "Fahrenheit";
            }

            return "";
        }

        /**
         * Returns the same value as toInteger for every constant.
         */
        public int getTemperatureUOMOrder() {
            switch (temperatureUnit) {
                case 0:
                    return 0;

                case 1:
                    return 1;

                case 2:
                    return 2;
            }

            return 0;
        }
    }

    /**
     * From Fahrenheit only the Kelvin and Celsius targets are handled, from Celsius only Kelvin
     * and Fahrenheit, and from Kelvin only Celsius and Fahrenheit. For example, (212, Fahrenheit,
     * Celsius) takes the first branch at case 1 and returns 100.
     */
    public static float convertTemperature(float measurement, TemperatureUnit from, TemperatureUnit to) {
        float result = (float) 0.0;

        // 1 is a dummy value
        int selectedTemperatureUnit = 1;

        if (from == TemperatureUnit.Fahrenheit) {
            selectedTemperatureUnit = to.toInteger();
            switch (selectedTemperatureUnit) {
                case 0://Kelvin
                    result = fahrenheitToKelvin(measurement);
                    break;

                case 1://Celsius
                    result = fahrenheitToCelsius(measurement);
                    break;
            }
        }

        if (from == TemperatureUnit.Celsius) {
            selectedTemperatureUnit = to.toInteger();
            switch (selectedTemperatureUnit) {
                case 0://Kelvin
                    result = celsiusToKelvin(measurement);
                    break;

                case 2://Fahrenheit
                    result = celsiusToFahrenheit(measurement);
                    break;
            }
        }

        if (from == TemperatureUnit.Kelvin) {
            selectedTemperatureUnit = to.toInteger();
            switch (selectedTemperatureUnit) {
                case 1://Celsius
                    result = kelvinToCelsius(measurement);
                    break;

                case 2://Fahrenheit
                    result = kelvinToFahrenheit(measurement);
                    break;
            }
        }
        return result;
    }

    /**
     * For example, (2, Inch, Centimeter) matches the Inch branch at case 1 and returns 5.08.
     */
    public static float convertPrecipitation(float measurement, PrecipitationUnit from, PrecipitationUnit to) {
        float result = (float) 0.0;

        // 1 is a dummy value
        int to_SelectedPrecipitationUnit = 1;

        if (from == PrecipitationUnit.Inch) {
            to_SelectedPrecipitationUnit = to.toInteger();
            switch (to_SelectedPrecipitationUnit) {
                case 1://centimeters
                    result = inchToCentimeter(measurement);
                    break;

                case 2://millimeter

                    result = inchToMillimeter(measurement);
                    break;
            }
        }

        if (from == PrecipitationUnit.Centimeter) {
            to_SelectedPrecipitationUnit = to.toInteger();
            switch (to_SelectedPrecipitationUnit) {
                case 2://millimeter
                    result = centimeterToMillimeter(measurement);
                    break;

                case 0://inches
                    result = centimeterToInch(measurement);
                    break;
            }
        }

        if (from == PrecipitationUnit.Millimeter) {
            to_SelectedPrecipitationUnit = to.toInteger();
            switch (to_SelectedPrecipitationUnit) {
                case 1://centimeter
                    result = millimeterToCentimeter(measurement);
                    break;

                case 0://inches
                    result = millimeterToInch(measurement);
                    break;
            }
        }

        return result;
    }

    public static float inchToMillimeter(float inches) {
        // One inch is 25.4 mm, so 2 in gives 50.8 mm.
        return inches * 25.4F;
    }

    public static float millimeterToInch(float millimeters) {
        return millimeters / 25.4F;
    }

    public static float fahrenheitToKelvin(float fahrenheit) {
        // The F suffixes keep 5.0F/9.0F a float ratio near 0.5556, while integer 5/9 would be 0.
        // For example, 32 gives 491.67 * 5/9 = 273.15.
        return (fahrenheit + 459.67F) * (5.0F / 9.0F);
    }

    public static float kelvinToFahrenheit(float kelvin) {
        // 273.15 * 1.8 = 491.67, and minus 459.67 gives 32.
        return (kelvin * 1.8F) - 459.67F;
    }

    public static float fahrenheitToCelsius(float fahrenheit) {
        // 212 gives 180 * 5/9 = 100.
        return (fahrenheit - 32.0F) * (5.0F / 9.0F);
    }

    public static float celsiusToFahrenheit(float celsius) {
        // 100 gives 180 + 32 = 212.
        return (celsius * 1.8F) + 32.0F;
    }

    public static float celsiusToKelvin(float celsius) {
        // 0 C gives 273.15 K.
        return celsius + 273.15F;
    }

    public static float kelvinToCelsius(float kelvin) {
        return kelvin - 273.15F;
    }

    public static float inchToCentimeter(float inches) {
        // 2 in gives 5.08 cm.
        return inches * 2.54F;
    }

    public static float centimeterToInch(float centimeter) {
        return centimeter / 2.54F;
    }

    public static float centimeterToMillimeter(float centimeter) {
        // 2.5 cm gives 25 mm.
        return centimeter * 10.0F;
    }

    public static float millimeterToCentimeter(float millimeter) {
        return millimeter / 10.0F;
    }
}
