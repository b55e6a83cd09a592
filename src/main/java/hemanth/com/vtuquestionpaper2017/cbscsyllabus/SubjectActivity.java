/*
 * Shows a scrollable list of subject names for one branch and semester, and opens a detail screen
 * for the subject the user taps. onCreate reads the "branch" and "semester" extras, picks a fixed
 * list of names from string literals inside nested switch statements, and only then builds the
 * RecyclerView with an inner adapter. The adapter reads the activity's subjects field for both its
 * row count and each row's text. Each row's click handler forwards branch, semester and the tapped
 * name to HtmlActivity. The list is chosen once per onCreate and never changed afterwards, so row
 * positions always line up with it.
 */
package hemanth.com.vtuquestionpaper2017.cbscsyllabus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One screen per branch and semester pair; the shared state is the three fields below, written in
 * onCreate and read later by the inner adapter.
 */
public class SubjectActivity extends AppCompatActivity {
    /**
     * Both values come straight from the launching intent and are forwarded unchanged to
     * HtmlActivity on a tap. They are matched by exact, case-sensitive string equality, so the
     * caller must send the very same literals tested in onCreate.
     */
    String branch,semester;
    /**
     * Holds the names shown as rows, in display order; the adapter indexes it by row position, so
     * position 0 is the first literal of whichever list was chosen. For every accepted branch and
     * semester value, onCreate assigns it before the adapter is created.
     */
    ArrayList<String> subjects;
    /**
     * Found in onCreate only after setContentView, since the view lookup needs the inflated
     * layout.
     */
    RecyclerView recyclerView;
    /**
     * Non-static inner adapter, so it can read subjects, branch and semester from this activity
     * directly.
     */
    SubjectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call has to come first; AppCompatActivity throws if its onCreate is
        // skipped.
        super.onCreate(savedInstanceState);
        // Inflates the screen before any view lookup; the RecyclerView is fetched from this layout
        // further down.
        setContentView(R.layout.activity_subject);
        // The intent must carry both extras. A null bundle, or a missing "semester" value, makes
        // the equals call below throw NullPointerException; a missing "branch" fails in the switch
        // when the semester is not the first-year value.
        Bundle extra = getIntent().getExtras();
        branch = extra.getString("branch");
        semester = extra.getString("semester");
        // The value is read from the bundle again here instead of from the field; both give the
        // same string.
        Logger.debug("SubjectActivity","branch 1"+extra.getString("branch"));
        Logger.debug("SubjectActivity","semester 1"+extra.getString("semester"));
        // The first and second semester list is shared by every branch, so on this path branch is
        // never inspected, only forwarded later on a tap. For example, semester "First and Second
        // Semester" with any branch gives the 17 names below.
        if(semester.equals("First and Second Semester")){
            // Arrays.asList gives a fixed-size view; copying it into an ArrayList makes the field
            // an ordinary resizable list. The order of the literals is the order of the rows.
            subjects = new ArrayList<>(Arrays.asList(
                    "Basic Electrical Engineering",
                    "Basic Electronics",
                    "Computer Aided Engineering Drawing",
                    "Computer Programming Laboratory",
                    "Constitution of India, Professional Ethics & Human Rights",
                    "Elements of Civil Engineering & Mechanics",
                    "Elements of Mechanical Engineering",
                    "Engineering Mathematics-I" ,
                    "Engineering Mathematics-II",
                    "Engineering Chemistry",
                    "Engineering Chemistry Laboratory",
                    "Engineering Physics",
                    "Engineering Physics Laboratory",
                    "Environmental Studies",
                    "Programming in C & Data Structures",
                    "Workshop Practice"
                    ,"Languages"));
        }


        else{
            Logger.debug("SubjectActivity","goog boy ");
            // Branch index used to pick a block in the switch below: 0 Aeronautical through 8
            // Mechanical. Starting at 0 means a branch string that matches no case ends up with
            // the Aeronautical lists.
            int z=0;
            // A switch on a String compares with equals, so matching is exact and case-sensitive,
            // and a null branch throws NullPointerException here. Example: "Civil Engineering"
            // sets z to 4, while "civil engineering" matches nothing and leaves z at 0.
            switch (branch) {
                case "Aeronautical Engineering":
                    z = 0;
                    break;
                case "Automobile Engineering":
                    z = 1;
                    break;
                case "Biotechnology Engineering":
                    z = 2;
                    break;
                case "Chemical Engineering":
                    z = 3;
                    break;
                case "Civil Engineering":
                    z = 4;
                    break;
                case "Computer Science Engineering":
                    z = 5;
                    break;
                case "Electrical & Electronics Engineering":
                    z = 6;
                    break;
                case "Electronics & Communication Engineering":
                    z = 7;
                    break;
                case "Mechanical Engineering":
                    z = 8;
                    break;
            }
            // Each case compares branch with the same literal that produced that index, keeping z
            // if it matches and setting it to 0 if not. Because z could only become k (k from 1 to
            // 8) through that same match, and case 0 yields 0 either way, z leaves this switch
            // with exactly the value it came in with.
            switch (z) {
                case 0:
                    // Reached both for a real Aeronautical branch and for any unmatched branch
                    // string, since both start with z at 0; both paths finish with z still 0.
                    if (branch.equals("Aeronautical Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 0;
                        break;
                    }
                    z=0;
                    break;
                case 1:
                    if (branch.equals("Automobile Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 1;
                        break;
                    }
                    z=0;
                    break;
                case 2:
                    if (branch.equals("Biotechnology Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 2;
                        break;
                    }
                    z=0;
                    break;
                case 3:
                    if (branch.equals("Chemical Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 3;
                        break;
                    }
                    z=0;
                    break;
                case 4:
                    if (branch.equals("Civil Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 4;
                        break;
                    }
                    z=0;
                    break;
                case 5:
                    if (branch.equals("Computer Science Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 5;
                        break;
                    }
                    z=0;
                    break;
                case 6:
                    if (branch.equals("Electrical & Electronics Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 6;
                        break;
                    }
                    z=0;
                    break;
                case 7:
                    if (branch.equals("Electronics & Communication Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 7;
                        break;
                    }
                    z=0;
                    break;
                case 8:
                    if (branch.equals("Mechanical Engineering")) {
                        Logger.debug("SubjectActivity","goog boy "+z);
                        z = 8;
                        break;
                    }
                    z=0;
                    break;
            }

            // Dispatches on the branch index to that branch's block. Inside each block a second
            // index picks a list by semester. Branches 0 to 3 know two semesters, branches 4 to 8
            // know four.
            switch (z) {
                case 0:
                    Logger.debug("SubjectActivity","first z "+z);
                    // Defaults to 1, so any semester other than the two literals below, for
                    // example "Fifth SemesterActivity", gets the fourth-semester list rather than
                    // no list at all.
                    int z1=1;
                    // The literals carry the suffix "SemesterActivity" and must match the caller's
                    // string exactly; a value such as "Third Semester" would not match and would
                    // fall through to the default of 1.
                    switch (semester) {
                        case "Third SemesterActivity":
                            z1 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z1 = 1;
                            break;

                    }
                    // Only 0 and 1 are possible here, and both have a case, so subjects is always
                    // assigned for this branch.
                    switch (z1) {
                        case 0:

                                Logger.debug("SubjectActivity","case 0 0 "+z1);
                                // Third-semester Aeronautical list, chosen for semester "Third
                                // SemesterActivity" and also for an unmatched branch with that
                                // semester, since both take the z value 0.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I",
                                        "Elements of Aeronautics",
                                        "Aerothermodynamics",
                                        "Mechanics of Materials",
                                        "Mechanics of Fluid",
                                        "Measurements and Metrology",
                                        "Measurements and Metrology Lab",
                                        "Material Testing Lab",
                                        "Machine Shop Lab"));
                                break;
                        case 1:

                                Logger.debug("SubjectActivity","case 0 1 "+z1);
                                // Fourth-semester Aeronautical list; it also serves as the default
                                // for every other semester string under this branch.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II",
                                        "Aerodynamics-I",
                                        "Aircraft Propulsion",
                                        "Mechanisms and Machine Theory",
                                        "Aircraft Material Science",
                                        "Turbomachines",
                                        "Material Testing Lab",
                                        "Measurements and Metrology Lab",
                                        "Computer Aided Aircraft Drawing"));
                                break;
                    }
                    break;
                case 1:
                    Logger.debug("SubjectActivity","second z "+z);
                    // Same scheme as the Aeronautical block: 0 for the third semester, and 1 for
                    // the fourth or any other value.
                    int z2=1;
                    switch (semester) {
                        case "Third SemesterActivity":
                            z2 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z2 = 1;
                            break;

                    }
                    switch (z2) {
                        case 0:

                                Logger.debug("SubjectActivity","case 1 0 "+z2);
                                // Nine names, so the screen shows nine rows for Automobile third
                                // semester.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I",
                                        "Material Science and Metallurgy",
                                        "Engineering Thermodynamics",
                                        "Mechanics of Materials",
                                        "Mechanical Measurements and Metrology",
                                        "Manufacturing Process-I",
                                        "Metallography and Material Testing Lab",
                                        "Foundry and Forging Lab"));
                                break;
                        case 1:

                                Logger.debug("SubjectActivity","case 1 1 "+z2);
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II",
                                        "Fluid Mechanics",
                                        "Kinematics of Machines",
                                        "Automotive Engines",
                                        "Computer Aided Machine Drawing",
                                        "Manufacturing Process-II",
                                        "Automotive Engine Components Lab",
                                        "Machine Shop"));
                                break;
                    }
                    break;
                case 2:
                    Logger.debug("SubjectActivity","third z "+z);
                    // Default of 1 again, so a Biotechnology request for "Fifth SemesterActivity"
                    // shows the fourth-semester list below.
                    int z3=1;
                    switch (semester) {
                        case "Third SemesterActivity":
                            z3 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z3 = 1;
                            break;

                    }
                    switch (z3) {
                        case 0:

                                // Third-semester Biotechnology list; each name is forwarded
                                // verbatim as the "subject" extra, so editing its spelling changes
                                // what the next screen receives.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I",
                                        "Unit Operations",
                                        "Biochemistry",
                                        "Microbiology",
                                        "Cell Biology & Genetics",
                                        "Basics of Computer Applications",
                                        "Unit Operations Lab",
                                        "Microbiology Lab"));
                                break;
                        case 1:

                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II",
                                        "Biostatistics & Biomodeling",
                                        "Biochemical Themodynamics",
                                        "Molecular Biology",
                                        "Bioprocess Principles & Calculations",
                                        "Structural Biology",
                                        "Clinical Biochemistry",
                                        "Cell & Molecular Biology Lab",
                                        "Clinical Biochemistry Lab"));
                                break;
                    }
                    break;
                case 3:
                    // Chemical uses the same two-semester scheme: an unknown semester string
                    // selects the fourth-semester list.
                    int z4=1;
                    switch (semester) {
                        case "Third SemesterActivity":
                            z4 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z4 = 1;
                            break;

                    }
                    switch (z4) {
                        case 0:

                                // Literal spelling and casing are kept exactly as written, because
                                // the same string is shown in the row and sent on a tap.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I",
                                        "Chemical Process Calculations",
                                        "Mechanical Operations",
                                        "Momentum Transfer",
                                        "Technical Chemistry",
                                        "Chemical techology-1",
                                        "Momentum Transfer Lab",
                                        "Technical Chemistry Lab"));
                                break;
                        case 1:

                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II",
                                        "Process Heat Transfer",
                                        "Chemical Engineering Thermodynmics",
                                        "MateriaL Science",
                                        "Chemical Technology-2",
                                        "Instrumental Analysis",
                                        "Chemical Engineering Drawing Lab",
                                        "Mechanical Operations Lab"));
                                break;
                    }
                    break;
                case 4:
                    // From this branch on, four semesters are recognised (indexes 0 to 3).
                    // Anything else, such as "Seventh SemesterActivity", still defaults to 1, the
                    // fourth-semester list.
                    int z5=1;
                    switch (semester) {
                        case "Third SemesterActivity":
                            z5 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z5 = 1;
                            break;
                        case "Fifth SemesterActivity":
                            z5 = 2;
                            break;
                        case "Sixth SemesterActivity":
                            z5 = 3;
                            break;

                    }
                    // Every value z5 can hold, 0 through 3, has a case, so subjects is assigned on
                    // every path through the Civil block.
                    switch (z5) {
                        case 0:

                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I",
                                        "Stength of Materials",
                                        "Fluid Mechanics",
                                        "Basic Surveying",
                                        "Engineering Geology",
                                        "Building Materials & Construction",
                                        "Materials Testing Laboratory",
                                        "Basic Surveying Practice"));
                                break;
                        case 1:

                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II",
                                        "Analysis of Determinate Structures",
                                        "Applied Hydraulics",
                                        "Concrete Technology",
                                        "Basic Geotechnical Engineering",
                                        "Advanced Surveying",
                                        "Fluid Mechanics and Hydraulic Machines Laboratory",
                                        "Engineering Geology Laboratory"));
                                break;
                        case 2:

                                // Example trace: branch "Civil Engineering" with semester "Fifth
                                // SemesterActivity" gives z 4, then z5 2, and this 14-name list,
                                // so the screen shows 14 rows.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Design of RC Structural Elements",
                                        "Analysis of Indeterminate Structures",
                                        "Applied Geotechnical Engineering",
                                        "Computer Aided Building Planning and Drawing",
                                        "Air Pollution and Control",
                                        "Railways Harbour Tunneling and Airports",
                                        "Masonry Structures",
                                        "Theory of Elasticity",
                                        "Traffic Engineering",
                                        "Sustainability Concepts in Engineering",
                                        "Remote Sensing and GIS",
                                        "Occupational Health and Safety",
                                        "Geotechnical Engineering Lab",
                                        "Concrete and Highway Materials Laboratory"));
                                break;
                        case 3:

                                // Sixth-semester Civil list, chosen when semester is exactly
                                // "Sixth SemesterActivity" and z5 becomes 3.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Construction Management and Entrepreneurship",
                                        "Design of Steel Structural Elements",
                                        "Highway Engineering",
                                        "Water Supply and Treatment Engineering",
                                        "Solid Waste Management",
                                        "Matrix Method of Structural Analysis",
                                        "Alternative Building Materials",
                                        "Ground Improvement Techniques",
                                        "Water Resources Management",
                                        "Environmental Protection and Management",
                                        "Numerical Methods and Applications",
                                        "Finite Element Method",
                                        "Software Application Lab",
                                        "Extensive Survey Project Camp"));
                                break;
                    }
                    break;
                case 5:
                    // Computer Science block, z 5. Semester mapping as in Civil: third 0, fourth
                    // 1, fifth 2, sixth 3, anything else 1.
                    int z6=1;
                    switch (semester) {
                        case "Third SemesterActivity":
                            z6 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z6 = 1;
                            break;
                        case "Fifth SemesterActivity":
                            z6 = 2;
                            break;
                        case "Sixth SemesterActivity":
                            z6 = 3;
                            break;

                    }
                    switch (z6) {
                        case 0:

                                // Third-semester list for Computer Science; mixed theory and lab
                                // names share one list and appear as ordinary rows.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I",
                                        "Analog & Digital Electronics",
                                        "Data Structures & Applications",
                                        "Computer Organization",
                                        "Unix & Shell Programming",
                                        "Discrete Mathematical Structures",
                                        "Analog & Digital Electronics Lab",
                                        "Data Structures Lab"));
                                break;
                        case 1:

                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II",
                                        "Software Engineering",
                                        "Design & Analysis of Algorithms",
                                        "Microprocessors & Microcontrollers",
                                        "Object Oriented Concepts",
                                        "Data Communication",
                                        "Design & Analysis of Algorithm Lab",
                                        "Microprocessors & Microcontrollers Lab"));
                                break;
                        case 2:

                                // The fifth-semester names are in upper case while earlier
                                // semesters use mixed case. Each is shown and forwarded exactly as
                                // written.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "MANAGEMENT ENTREPRENEURSHIP AND CYBER LAW",
                                        "COMPUTER NETWORKS",
                                        "DATABASE MANAGEMENT SYSTEM",
                                        "AUTOMATA THEORY AND COMPUTABILITY",
                                        "OBJECT ORIENTED MODELING AND DESIGN",
                                        "INTRODUCTION TO SOFTWARE TESTING",
                                        "ADVANCED JAVA AND J2EE",
                                        "ADVANCED ALGORITHMS",
                                        "Mobile Application Development",
                                        "Artificial Intelligence",
                                        "Embedded Computing System",
                                        "Net Framework for Application Development",
                                        "Computer Network Laboratory",
                                        "DBMS Lab with Mini Project",
                                        "PROGRAMMING IN JAVA",
                                        "CLOUD COMPUTING"));
                                break;
                        case 3:

                                // Sixth-semester Computer Science list of 15 names, reached only
                                // for the exact string "Sixth SemesterActivity".
                                subjects = new ArrayList<>(Arrays.asList(
                                        "COMPUTER GRAPHICS AND VISUALIZATION",
                                        "SYSTEM SOFTWARE AND COMPILER DESIGN",
                                        "OPERATING SYSTEMS",
                                        "DATA MINING AND DATA WAREHOUSING",
                                        "SOFTWARE ARCHITECTURE AND DESIGN PATTERNS",
                                        "OPERATION RESEARCH",
                                        "DISTRIBUTED COMPUTING SYSTEM",
                                        "SYSTEM SOFTWARE AND OPERATING SYSTEM LABORATORY",
                                        "COMPUTER GRAPHICS LABORATORY WITH MINI PROJECT",
                                        "MOBILE APPLICATION DEVELOPMENT",
                                        "BIG DATA ANALYTICS",
                                        "WIRELESS NETWORKS AND MOBILE COMPUTING",
                                        "PYTHON APPLICATION PROGRAMMING",
                                        "SERVICE ORIENTED ARCHITECTURE",
                                        "MULTI-CORE ARCHITECTURE AND PROGRAMMING"));
                                break;
                    }
                    break;
                case 6:
                    // Electrical and Electronics block, z 6, with the same four-way semester
                    // mapping and the default of 1.
                    int z7=1;
                    switch (semester) {
                        case "Third SemesterActivity":
                            z7 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z7 = 1;
                            break;
                        case "Fifth SemesterActivity":
                            z7 = 2;
                            break;
                        case "Sixth SemesterActivity":
                            z7 = 3;
                            break;

                    }
                    switch (z7) {
                        case 0:

                                // Third-semester list; stray spaces before commas inside the call
                                // have no effect on the strings themselves.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I",
                                        "Electric Circuit Analysis",
                                        "Transformers & Generators",
                                        "Analog Electronic Circuits",
                                        "Digital System Design",
                                        "Electrical & Electronic Measurements",
                                        "Electrical Machines Lab-I" ,
                                        "Electronics Lab"  ));
                                break;
                        case 1:

                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II"  ,
                                        "Power Generations & Economics",
                                        "Transmission & Distribution",
                                        "Electric Motors",
                                        "Electromagnetic Field Theory",
                                        "Operational Amplifiers and Linear ICs",
                                        "Electrical Machines Lab-2"  ,
                                        "Op-amp and Linear ICs Lab" ));
                                break;
                        case 2:

                                // Fifth-semester list for this branch; its order is the row order,
                                // with no sorting applied anywhere.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "MANAGEMENT AND ENTREPRENEURSHIP",
                                        "MICROCONTROLLER",
                                        "POWER ELECTRONICS",
                                        "SIGNALS AND SYSTEMS",
                                        "INTRODUCTION TO NUCLEAR POWER",
                                        "ELECTRICAL ENGINEERING MATERIALS",
                                        "ELECTRICAL ESTMATION AND COSTING",
                                        "SPECIAL ELECTRICAL MACHINES",
                                        "ELECTRONIC COMMUNICATION SYSTEMS",
                                        "PROGRAMMABLE LOGIC CONTROLLERS",
                                        "RENEWABLE ENERGY SOURCES",
                                        "BUSINESS COMMUNICATION",
                                        "MICROCONTROLLER LABORATORY",
                                        "POWER ELECTRONICS LABORATORY"));
                                break;
                        case 3:

                                // Sixth-semester list; the names contain characters such as an en
                                // dash and ampersands, which are passed through to the row text
                                // and the "subject" extra unchanged.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "DIGITAL SIGNAL PROCESSING LABORATORY",
                                        "CONTROL SYSTEM LABORATORY",
                                        "INDUSTRIAL SERVO CONTROL SYSTEMS",
                                        "BATTERIES AND FUEL CELLS FOR COMMERCIAL MILITARY AND SPACE APPLICATIONS" ,
                                        "CONTROL SYSTEMS",
                                        "POWER SYSTEM ANALYSIS – 1",
                                        "DIGITAL SIGNAL PROCESSING",
                                        "ELECTRICAL MACHINE DESIGN" ,
                                        "COMPUTER AIDED ELECTRICAL DRAWING",
                                        "ADVANCED POWER ELECTRONICS",
                                        "ENERGY AUDIT AND DEMAND SIDE MANAGEMENT",
                                        "SOLAR & WIND ENERGY",
                                        "ARTIFICIAL NEURAL NETWORKS and FUZZY LOGIC",
                                        "SENSORS AND TRANSDUCERS" ));
                                break;
                    }
                    break;
                case 7:
                    // Electronics and Communication block, z 7, mapping semesters the same way as
                    // the other four-semester branches.
                    int z8=1;
                    switch (semester) {
                        case "Third SemesterActivity":
                            z8 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z8 = 1;
                            break;
                        case "Fifth SemesterActivity":
                            z8 = 2;
                            break;
                        case "Sixth SemesterActivity":
                            z8 = 3;
                            break;

                    }
                    switch (z8) {
                        case 0:

                                // Third-semester list for this branch, picked when z8 is 0.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I" ,
                                        "Analog Electronics",
                                        "Digital Electronics" ,
                                        "Network Anaysis",
                                        "Electronic Instrumentation",
                                        "Engineering Electromagnetics",
                                        "Analog Electronics Lab" ,
                                        "Digital Electronics Lab"   ));
                                break;
                        case 1:

                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II" ,
                                        "Microprocessors",
                                        "Control Systems",
                                        "Signal & Systems",
                                        "Principles of Communication Systems",
                                        "Linear Integrated Circuits" ,
                                        "Microprocessor Lab",
                                        "Linear Ics & Communication Lab"));
                                break;
                        case 2:

                                // A trailing space inside a literal is part of the string, so it
                                // is shown and forwarded with that space.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Digital Signal Processing Lab",
                                        "MANAGEMENT AND ENTREPRENEURSHIP" ,
                                        "DIGITAL SIGNAL PROCESSING",
                                        "Verilog HDL" ,
                                        "INFORMATION THEORY AND CODING",
                                        "NANOELECTRONICS",
                                        "SWITCHING AND FINITE AUTOMATA ",
                                        "OPERATING SYSTEM" ,
                                        "ELECTRICAL ENGINEERING MATERIALS",
                                        "HDL Lab",
                                        "Automotive Electronics (Open Elective)",
                                        "Object Oriented Programming Using C++ (Open Elect)",
                                        "8051 MICROCONTROLLER (Open Elective)"));
                                break;
                        case 3:

                                // Sixth-semester list for this branch, picked when z8 is 3.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "DIGITAL COMMUNICATION",
                                        "ARM MICROCONTROLLER & EMBEDDED SYSTEM",
                                        "VLSI Design",
                                        "COMPUTER COMMUNICATION NETWORKS",
                                        "CELLULAR MOBILE COMMUNICATIONS",
                                        "Adaptive Signal Processing",
                                        "ARITIFICAL NEURAL NETWORKS" ,
                                        "DIGITAL SWITCHING SYSTEMS",
                                        "MICROELECTRONICS",
                                        "Embedded Controller Lab"  ,
                                        "COMPUTER NETWORKS LABORATORY"));
                                break;
                    }
                    break;
                case 8:
                    // Mechanical block, z 8; it uses the same four-way semester mapping with a
                    // default of 1.
                    int z9=1;
                    switch (semester) {
                        case "Third SemesterActivity":
                            z9 = 0;
                            break;
                        case "Fourth SemesterActivity":
                            z9 = 1;
                            break;
                        case "Fifth SemesterActivity":
                            z9 = 2;
                            break;
                        case "Sixth SemesterActivity":
                            z9 = 3;
                            break;

                    }
                    switch (z9) {
                        case 0:

                                // Third-semester Mechanical list of 13 names; the fourth-semester
                                // list below repeats several of the same literals after its first
                                // five entries.
                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-III",
                                        "Additional Mathematics-I" ,
                                        "Material Science" ,
                                        "Basic Thermodynamics" ,
                                        "Mechanics of Materials",
                                        "Metal Casting & Welding" ,
                                        "Machine Tools & Operations" ,
                                        "Computer Aided Machine Drawing" ,
                                        "Mechanical Measurements & Metrology",
                                        "Material Testing Lab",
                                        "Mechanical Measurements & Metrology Lab" ,
                                        "Foundry & Forging Lab",
                                        "Machine Shop"));
                                break;
                        case 1:

                                subjects = new ArrayList<>(Arrays.asList(
                                        "Engineering Mathematics-IV",
                                        "Additional Mathematics-II",
                                        "Kinematics of Machines",
                                        "Applied Thermodynamics",
                                        "Fluid Mechanics",
                                        "Metal Casting & Welding" ,
                                        "Machine Tools & Operations" ,
                                        "Computer Aided Machine Drawing" ,
                                        "Mechanical Measurements & Metrology",
                                        "Material Testing Lab",
                                        "Mechanical Measurements & Metrology Lab" ,
                                        "Foundry & Forging Lab",
                                        "Machine Shop"));
                                break;
                        case 2:

                                // Fifth-semester Mechanical list, picked for exactly "Fifth
                                // SemesterActivity".
                                subjects = new ArrayList<>(Arrays.asList(
                                        "MANAGEMENT AND ENGINEERING ECONOMICS",
                                        "DYNAMICS OF MACHINERY",
                                        "TURBO MACHINES",
                                        "DESIGN OF MACHINE ELEMENTS - I" ,
                                        "REFRIGERATION & AIR-CONDITIONING",
                                        "THEORY OF ELASTICITY",
                                        "HUMAN RESOURCE MANAGEMENT",
                                        "NON TRADITIONAL MACHINING" ,
                                        "OPTIMIZATION TECHNIQUES",
                                        "ENERGY AND ENVIRONMENT",
                                        "AUTOMATION AND ROBOTICS" ,
                                        "PROJECT MANAGEMENT",
                                        "FLUID MECHANICS & MACHINERY LAB" ,
                                        "ENERGY LAB",
                                        "Mechatronics Engineering"));
                                break;
                        case 3:

                                subjects = new ArrayList<>(Arrays.asList(""));
                                break;
                    }
                    break;
            }
        }


        // Runs after subjects has been chosen, so the adapter created next reads the final list
        // the first time the RecyclerView asks for its item count.
        recyclerView = findViewById(R.id.subjectRecyclerView);
        // No list is passed in; the adapter reads the outer subjects field on each call, so the
        // field and the adapter can never hold different lists.
        adapter = new SubjectAdapter();
        recyclerView.setAdapter(adapter);
        // Vertical and not reversed, so subjects.get(0) is the top row. A RecyclerView lays out
        // nothing without a layout manager, so this call is needed even after the adapter has been
        // set.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }


    /**
     * Inner, non-static class: it uses the activity's getLayoutInflater and reads subjects, branch
     * and semester from the enclosing instance at bind and click time.
     */
    public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder>{

        @Override
        public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent gives the row its layout parameters, and false leaves attaching to
            // the RecyclerView, which adds the view itself; attaching here would give the view a
            // parent too early.
            return new SubjectViewHolder(getLayoutInflater().inflate(R.layout.row,parent,false));
        }

        @Override
        public void onBindViewHolder(SubjectViewHolder holder, final int position) {
            // position is final so the click listener below can capture it. Since subjects never
            // changes after onCreate, the captured index stays valid for as long as this binding
            // lasts.
            holder.textView.setText(subjects.get(position));
            // A new listener is set on every bind and replaces the one left from an earlier
            // binding of a recycled holder, so a reused row always opens its current subject.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras sent to the next screen use the keys "branch", "semester" and
                    // "subject"; the first two are the same strings this activity received.
                    Intent intent = new Intent(SubjectActivity.this,HtmlActivity.class);
                    intent.putExtra("branch",branch);
                    intent.putExtra("semester",semester);
                    // Looks the name up again by the captured position instead of reading the
                    // TextView, so the forwarded value is the list entry itself.
                    intent.putExtra("subject",subjects.get(position));
                    Logger.debug("SubjectActivity","branch 0 "+branch);
                    Logger.debug("SubjectActivity","semester 0 "+semester);
                    Logger.debug("SubjectActivity","semester 0"+subjects.get(position));
                    // Starts the detail screen on top of this one; this activity is not finished,
                    // so back navigation returns to the same list.
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count equals the list size, for example 17 for "First and Second Semester". This
            // needs subjects to be non-null, which onCreate guarantees for every accepted branch
            // and semester.
            return subjects.size();
        }
        /**
         * Looks up the two child views once per inflated row so that binding does not search the
         * view tree again.
         */
        public class SubjectViewHolder extends RecyclerView.ViewHolder{
            LinearLayout layout;
            TextView textView;
            /**
             * itemView is the row inflated from R.layout.row in onCreateViewHolder.
             */
            public SubjectViewHolder(View itemView) {
                super(itemView);
                // The casts need row_textview to be a TextView and row_layout to be a LinearLayout
                // in that layout; any other view type there throws ClassCastException when the
                // holder is built.
                textView = (TextView)itemView.findViewById(R.id.row_textview);
                // The whole row's LinearLayout, not just the text, receives the click listener in
                // onBindViewHolder, so a tap anywhere on the row opens the subject.
                layout = (LinearLayout)itemView.findViewById(R.id.row_layout);


            }
        }
    }
}
