/*
 * Builds, once when the class loads, a fixed catalogue of car brands. Each CarBrand gets a logo
 * drawable, a display name, its model names and a map from model name to an AlignmentSpec. Two
 * AlignmentSpec objects are built from float bound pairs and shared among the Toyota models that
 * use them. The static block fills a 30-slot array and then exposes it as brands, so the list
 * order matches the array index order.
 */
package com.elravan.app;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class CarBrands {

    /**
     * Assigned once, at the end of the static block. Because it comes from Arrays.asList over the
     * array, set() works but add() and remove() throw UnsupportedOperationException.
     */
    public static final List<CarBrand> brands;

    static {
        // Indexes 0 to 29 are all filled below. To add a brand this size must grow: writing index
        // 30 throws ArrayIndexOutOfBoundsException, and an unfilled slot would put a null into
        // brands.
        final CarBrand[] brandArray = new CarBrand[30];
        // Each Pair is a lower and upper float bound, and in all ten pairs the first value is
        // below the second. AlignmentSpec takes the five pairs in the order given, so swapping two
        // changes which slot each bound fills.
        Pair range1 = new Pair(Float.valueOf(-0.5f), Float.valueOf(0.5f));
        Pair range2 = new Pair(Float.valueOf(-0.1f), Float.valueOf(0.1f));
        Pair range3 = new Pair(Float.valueOf(2.0f), Float.valueOf(4.0f));
        Pair range4 = new Pair(Float.valueOf(-1.0f), Float.valueOf(0.0f));
        Pair range5 = new Pair(Float.valueOf(0.05f), Float.valueOf(0.2f));
        final AlignmentSpec paramSet = new AlignmentSpec(range1, range2, range3, range4, range5);
        // Compared slot by slot with the first set, this one is wider or shifted. For example,
        // -0.5..0.5 becomes -0.8..0.8 and 2.0..4.0 becomes 1.5..3.5.
        Pair range6 = new Pair(Float.valueOf(-0.8f), Float.valueOf(0.8f));
        Pair range7 = new Pair(Float.valueOf(-0.2f), Float.valueOf(0.2f));
        Pair range8 = new Pair(Float.valueOf(1.5f), Float.valueOf(3.5f));
        Pair range9 = new Pair(Float.valueOf(-1.5f), Float.valueOf(-0.2f));
        Pair range10 = new Pair(Float.valueOf(0.1f), Float.valueOf(0.3f));
        // Rav4, Harrier and Land Cruiser all refer to this one paramSet2 instance rather than to
        // separate copies.
        final AlignmentSpec paramSet2 = new AlignmentSpec(range6, range7, range8, range9, range10);
        // Only some Toyota models have their own parameter set; all other brands get an empty map.
        Pair[] modelParams = new Pair[4];
        // Only four of these eight names get a map entry below, so looking up Vitz, IST, Alphard
        // or Hilux in the Toyota map returns null.
        List<String> toyotaModels = Arrays.asList(new String[]{"Rav4", "Harrier", "Crown", "Land Cruiser", "Vitz", "IST", "Alphard", "Hilux"});
        // Keys must match the model strings exactly, including case and the space in "Land
        // Cruiser". The array has exactly four slots, one per pair.
        modelParams[0] = new Pair("Rav4", paramSet2);
        modelParams[1] = new Pair("Harrier", paramSet2);
        modelParams[2] = new Pair("Crown", paramSet);
        modelParams[3] = new Pair("Land Cruiser", paramSet2);
        // mapOf builds the map from the pairs in array order, and a repeated key would keep only
        // the last pair's value.
        brandArray[0] = new CarBrand(R.drawable.logo_toyota, "Toyota", toyotaModels, MapsKt.mapOf(modelParams));
        // Brands given emptyMap find no AlignmentSpec for any of their models.
        brandArray[1] = new CarBrand(R.drawable.logo_nissan, "Nissan", Arrays.asList(new String[]{"X-Trail", "Patrol", "Navara", "Note", "Tiida", "Dualis"}), MapsKt.emptyMap());
        brandArray[2] = new CarBrand(R.drawable.logo_mitsubishi, "Mitsubishi", Arrays.asList(new String[]{"Pajero", "Outlander", "L200", "Canter", "Rosa"}), MapsKt.emptyMap());
        brandArray[3] = new CarBrand(R.drawable.logo_suzuki, "Suzuki", Arrays.asList(new String[]{"Escudo", "Swift", "Carry", "Jimny"}), MapsKt.emptyMap());
        brandArray[4] = new CarBrand(R.drawable.logo_subaru, "Subaru", Arrays.asList(new String[]{"Forester", "Impreza", "Legacy", "Outback"}), MapsKt.emptyMap());
        brandArray[5] = new CarBrand(R.drawable.logo_mazda, "Mazda", Arrays.asList(new String[]{"CX-5", "Demio", "Axela", "Atenza"}), MapsKt.emptyMap());
        brandArray[6] = new CarBrand(R.drawable.logo_hyundai, "Hyundai", Arrays.asList(new String[]{"Tucson", "Santa Fe", "Elantra", "Accent"}), MapsKt.emptyMap());
        brandArray[7] = new CarBrand(R.drawable.logo_kia, "Kia", Arrays.asList(new String[]{"Sportage", "Sorento", "Picanto", "Rio"}), MapsKt.emptyMap());
        brandArray[8] = new CarBrand(R.drawable.logo_benz, "Benz", Arrays.asList(new String[]{"C-Class", "E-Class", "S-Class", "G-Wagon", "ML", "GLE"}), MapsKt.emptyMap());
        brandArray[9] = new CarBrand(R.drawable.logo_bmw, "BMW", Arrays.asList(new String[]{"X5", "X3", "3 Series", "5 Series", "7 Series"}), MapsKt.emptyMap());
        brandArray[10] = new CarBrand(R.drawable.logo_audi, "Audi", Arrays.asList(new String[]{"Q7", "Q5", "A4", "A6"}), MapsKt.emptyMap());
        brandArray[11] = new CarBrand(R.drawable.logo_volkswagen, "VW", Arrays.asList(new String[]{"Golf", "Tiguan", "Touareg", "Passat"}), MapsKt.emptyMap());
        brandArray[12] = new CarBrand(R.drawable.logo_ford, "Ford", Arrays.asList(new String[]{"Ranger", "Everest", "Explorer", "F-150"}), MapsKt.emptyMap());
        brandArray[13] = new CarBrand(R.drawable.logo_lexus, "Lexus", Arrays.asList(new String[]{"RX350", "LX570", "GX460", "IS250"}), MapsKt.emptyMap());
        brandArray[14] = new CarBrand(R.drawable.logo_land_rover, "Land Rover", Arrays.asList(new String[]{"Defender", "Discovery"}), MapsKt.emptyMap());
        brandArray[15] = new CarBrand(R.drawable.logo_range_rover, "Range Rover", Arrays.asList(new String[]{"Vogue", "Sport", "Evoque", "Velar"}), MapsKt.emptyMap());
        brandArray[16] = new CarBrand(R.drawable.logo_jeep, "Jeep", Arrays.asList(new String[]{"Grand Cherokee", "Wrangler"}), MapsKt.emptyMap());
        brandArray[17] = new CarBrand(R.drawable.logo_porsche, "Porsche", Arrays.asList(new String[]{"Cayenne", "Panamera", "911"}), MapsKt.emptyMap());
        brandArray[18] = new CarBrand(R.drawable.logo_tesla, "Tesla", Arrays.asList(new String[]{"Model S", "Model X", "Model 3"}), MapsKt.emptyMap());
        brandArray[19] = new CarBrand(R.drawable.logo_jaguar, "Jaguar", Arrays.asList(new String[]{"F-Pace", "XJ"}), MapsKt.emptyMap());
        brandArray[20] = new CarBrand(R.drawable.logo_bentley, "Bentley", Arrays.asList(new String[]{"Bentayga", "Continental"}), MapsKt.emptyMap());
        brandArray[21] = new CarBrand(R.drawable.logo_ferrari, "Ferrari", Arrays.asList(new String[]{"488", "F8"}), MapsKt.emptyMap());
        brandArray[22] = new CarBrand(R.drawable.logo_maserati, "Maserati", Arrays.asList(new String[]{"Levante", "Ghibli"}), MapsKt.emptyMap());
        brandArray[23] = new CarBrand(R.drawable.logo_lamborghini, "Lamborghini", Arrays.asList(new String[]{"Urus", "Huracan"}), MapsKt.emptyMap());
        brandArray[24] = new CarBrand(R.drawable.logo_rolls_royce, "Rolls Royce", Arrays.asList(new String[]{"Cullinan", "Ghost"}), MapsKt.emptyMap());
        brandArray[25] = new CarBrand(R.drawable.logo_aston_martin, "Aston Martin", Arrays.asList(new String[]{"DBX", "Vantage"}), MapsKt.emptyMap());
        brandArray[26] = new CarBrand(R.drawable.logo_mini, "Mini", Arrays.asList(new String[]{"Cooper", "Countryman"}), MapsKt.emptyMap());
        brandArray[27] = new CarBrand(R.drawable.logo_toyota, "Honda", Arrays.asList(new String[]{"CR-V", "Civic", "Fit", "Accord"}), MapsKt.emptyMap());
        brandArray[28] = new CarBrand(R.drawable.app_icon, "Volvo", Arrays.asList(new String[]{"XC90", "XC60"}), MapsKt.emptyMap());
        brandArray[29] = new CarBrand(R.drawable.app_icon, "Skoda", Arrays.asList(new String[]{"Kodiaq", "Octavia"}), MapsKt.emptyMap());
        brands = Arrays.asList(brandArray);
    }
}
