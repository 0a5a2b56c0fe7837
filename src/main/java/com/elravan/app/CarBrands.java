package com.elravan.app;

import java.util.List;

/**
 * Fixed catalogue of 30 brands, built once when the class loads; the order in brands follows the
 * array indices 0 to 29.
 */
public abstract class CarBrands {

    public static final List brands;

    static {
        // The array length must equal the number of brand entries below, or brands ends up with
        // null slots.
        final CarBrand[] brandArray = new CarBrand[30];
        // First parameter set, five ranges in constructor order: (-0.5, 0.5), (-0.1, 0.1), (2.0,
        // 4.0), (-1.0, 0.0), (0.05, 0.2).
        B4.j_2 range1 = new B4.j_2(Float.valueOf(-0.5f), Float.valueOf(0.5f));
        B4.j_2 range2 = new B4.j_2(Float.valueOf(-0.1f), Float.valueOf(0.1f));
        B4.j_2 range3 = new B4.j_2(Float.valueOf(2.0f), Float.valueOf(4.0f));
        B4.j_2 range4 = new B4.j_2(Float.valueOf(-1.0f), Float.valueOf(0.0f));
        B4.j_2 range5 = new B4.j_2(Float.valueOf(0.05f), Float.valueOf(0.2f));
        final ParamSet paramSet = new ParamSet(range1, range2, range3, range4, range5);
        // Second set, same order: (-0.8, 0.8), (-0.2, 0.2), (1.5, 3.5), (-1.5, -0.2), (0.1, 0.3).
        // Its first, second and fifth ranges are wider than the first set's.
        B4.j_2 range6 = new B4.j_2(Float.valueOf(-0.8f), Float.valueOf(0.8f));
        B4.j_2 range7 = new B4.j_2(Float.valueOf(-0.2f), Float.valueOf(0.2f));
        B4.j_2 range8 = new B4.j_2(Float.valueOf(1.5f), Float.valueOf(3.5f));
        B4.j_2 range9 = new B4.j_2(Float.valueOf(-1.5f), Float.valueOf(-0.2f));
        B4.j_2 range10 = new B4.j_2(Float.valueOf(0.1f), Float.valueOf(0.3f));
        final ParamSet paramSet2 = new ParamSet(range6, range7, range8, range9, range10);
        // Only some Toyota models have their own parameter set; all other brands get an empty map.
        B4.j_2[] modelParams = new B4.j_2[4];
        // Eight Toyota models are listed, but only four get an entry in the parameter map below.
        List toyotaModels = C4.l.l0(new String[]{"Rav4", "Harrier", "Crown", "Land Cruiser", "Vitz", "IST", "Alphard", "Hilux"});
        // The keys repeat the spellings in toyotaModels exactly, including case and the space in
        // "Land Cruiser".
        modelParams[0] = new B4.j_2("Rav4", paramSet2);
        modelParams[1] = new B4.j_2("Harrier", paramSet2);
        // Crown is the only model given the first parameter set; Rav4, Harrier and Land Cruiser
        // share the second.
        modelParams[2] = new B4.j_2("Crown", paramSet);
        modelParams[3] = new B4.j_2("Land Cruiser", paramSet2);
        brandArray[0] = new CarBrand(R.drawable.logo_toyota, "Toyota", toyotaModels, C4.B_2.N(modelParams));
        brandArray[1] = new CarBrand(R.drawable.logo_nissan, "Nissan", C4.l.l0(new String[]{"X-Trail", "Patrol", "Navara", "Note", "Tiida", "Dualis"}), C4.v_2.a);
        brandArray[2] = new CarBrand(R.drawable.logo_mitsubishi, "Mitsubishi", C4.l.l0(new String[]{"Pajero", "Outlander", "L200", "Canter", "Rosa"}), C4.v_2.a);
        brandArray[3] = new CarBrand(R.drawable.logo_suzuki, "Suzuki", C4.l.l0(new String[]{"Escudo", "Swift", "Carry", "Jimny"}), C4.v_2.a);
        brandArray[4] = new CarBrand(R.drawable.logo_subaru, "Subaru", C4.l.l0(new String[]{"Forester", "Impreza", "Legacy", "Outback"}), C4.v_2.a);
        brandArray[5] = new CarBrand(R.drawable.logo_mazda, "Mazda", C4.l.l0(new String[]{"CX-5", "Demio", "Axela", "Atenza"}), C4.v_2.a);
        brandArray[6] = new CarBrand(R.drawable.logo_hyundai, "Hyundai", C4.l.l0(new String[]{"Tucson", "Santa Fe", "Elantra", "Accent"}), C4.v_2.a);
        brandArray[7] = new CarBrand(R.drawable.logo_kia, "Kia", C4.l.l0(new String[]{"Sportage", "Sorento", "Picanto", "Rio"}), C4.v_2.a);
        brandArray[8] = new CarBrand(R.drawable.logo_benz, "Benz", C4.l.l0(new String[]{"C-Class", "E-Class", "S-Class", "G-Wagon", "ML", "GLE"}), C4.v_2.a);
        brandArray[9] = new CarBrand(R.drawable.logo_bmw, "BMW", C4.l.l0(new String[]{"X5", "X3", "3 Series", "5 Series", "7 Series"}), C4.v_2.a);
        brandArray[10] = new CarBrand(R.drawable.logo_audi, "Audi", C4.l.l0(new String[]{"Q7", "Q5", "A4", "A6"}), C4.v_2.a);
        brandArray[11] = new CarBrand(R.drawable.logo_volkswagen, "VW", C4.l.l0(new String[]{"Golf", "Tiguan", "Touareg", "Passat"}), C4.v_2.a);
        brandArray[12] = new CarBrand(R.drawable.logo_ford, "Ford", C4.l.l0(new String[]{"Ranger", "Everest", "Explorer", "F-150"}), C4.v_2.a);
        brandArray[13] = new CarBrand(R.drawable.logo_lexus, "Lexus", C4.l.l0(new String[]{"RX350", "LX570", "GX460", "IS250"}), C4.v_2.a);
        brandArray[14] = new CarBrand(R.drawable.logo_land_rover, "Land Rover", C4.l.l0(new String[]{"Defender", "Discovery"}), C4.v_2.a);
        brandArray[15] = new CarBrand(R.drawable.logo_range_rover, "Range Rover", C4.l.l0(new String[]{"Vogue", "Sport", "Evoque", "Velar"}), C4.v_2.a);
        brandArray[16] = new CarBrand(R.drawable.logo_jeep, "Jeep", C4.l.l0(new String[]{"Grand Cherokee", "Wrangler"}), C4.v_2.a);
        brandArray[17] = new CarBrand(R.drawable.logo_porsche, "Porsche", C4.l.l0(new String[]{"Cayenne", "Panamera", "911"}), C4.v_2.a);
        brandArray[18] = new CarBrand(R.drawable.logo_tesla, "Tesla", C4.l.l0(new String[]{"Model S", "Model X", "Model 3"}), C4.v_2.a);
        brandArray[19] = new CarBrand(R.drawable.logo_jaguar, "Jaguar", C4.l.l0(new String[]{"F-Pace", "XJ"}), C4.v_2.a);
        brandArray[20] = new CarBrand(R.drawable.logo_bentley, "Bentley", C4.l.l0(new String[]{"Bentayga", "Continental"}), C4.v_2.a);
        brandArray[21] = new CarBrand(R.drawable.logo_ferrari, "Ferrari", C4.l.l0(new String[]{"488", "F8"}), C4.v_2.a);
        brandArray[22] = new CarBrand(R.drawable.logo_maserati, "Maserati", C4.l.l0(new String[]{"Levante", "Ghibli"}), C4.v_2.a);
        brandArray[23] = new CarBrand(R.drawable.logo_lamborghini, "Lamborghini", C4.l.l0(new String[]{"Urus", "Huracan"}), C4.v_2.a);
        brandArray[24] = new CarBrand(R.drawable.logo_rolls_royce, "Rolls Royce", C4.l.l0(new String[]{"Cullinan", "Ghost"}), C4.v_2.a);
        brandArray[25] = new CarBrand(R.drawable.logo_aston_martin, "Aston Martin", C4.l.l0(new String[]{"DBX", "Vantage"}), C4.v_2.a);
        brandArray[26] = new CarBrand(R.drawable.logo_mini, "Mini", C4.l.l0(new String[]{"Cooper", "Countryman"}), C4.v_2.a);
        brandArray[27] = new CarBrand(R.drawable.logo_toyota, "Honda", C4.l.l0(new String[]{"CR-V", "Civic", "Fit", "Accord"}), C4.v_2.a);
        brandArray[28] = new CarBrand(R.drawable.app_icon, "Volvo", C4.l.l0(new String[]{"XC90", "XC60"}), C4.v_2.a);
        brandArray[29] = new CarBrand(R.drawable.app_icon, "Skoda", C4.l.l0(new String[]{"Kodiaq", "Octavia"}), C4.v_2.a);
        // Brands keep the array order, with Toyota first and Skoda last.
        brands = C4.l.l0(brandArray);
    }
}
