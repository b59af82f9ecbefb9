// Pay/paa
