/*
 * Checks a train-control model against a reachability specification and either runs queued train
 * commands or stops the train. The run loop builds a fresh hybrid automaton in each cycle from the
 * loaded template, filled with the train's current parameters, and traverses it to test whether x
 * can exceed the movement authority. If it can, the loop sets mode 4 (braking). It posts the
 * report to the train. verify runs the same check while locked on the train. Both paths share
 * count, so their reports are numbered in one sequence.
 */
package UI;

import dalmenia.hybridautomata.HybridAutomata;
import dalmenia.hybridautomata.State;

public class MainCore implements Runnable {
    private TemplateAutomata hat;
    private TrainControl train;
    /**
     * Incremented by both run and verify, so both number their checks from the same counter.
     */
    private int count;
    /**
     * Volatile so that the run loop on its own thread sees values written through setDebug.
     */
    private volatile int debug;

    public MainCore(String file1,String file2,TrainControl train){
        loadtemplate(file1,file2);
        this.train=train;
        count=0;
        // Starting at 0 means run only drains the queue until setDebug(1) is called.
        debug=0;//test
    }
    public void run() {
        while(true) {
            //未请求验证、未开启监控或已处于制动模式时，处理执行队列
            if((!train.getIs_verify())||train.getMode()==4||debug!=1) {
                try {
                    //同步的弹出执行队列中的语句
                	train.pop();
                }catch(Exception e){
                    e.printStackTrace();
                }
                // pop() waits for the train's next push, so the loop does not spin.
                continue;
            }
            if (debug == 1) {//测试用
                // The request flag is cleared first, so each request gives exactly one check.
                train.setIs_verify(false);
                count++;
                // The order sbd1, sbd2, v_computer, v_cruise, v_brake, x must match the parameter
                // slots that loadfromxml fills in the template.
                String[] pars = new String[]{String.valueOf(train.getSbd1()),
                        String.valueOf(train.getSbd2()), String.valueOf(train.getV_computer()),
                        String.valueOf(train.getV_cruise()),
                        String.valueOf(train.getV_brake()), String.valueOf(train.getX())};
                long begintime = System.currentTimeMillis();//时间
                String[] stateTask = new String[1];
                stateTask[0] = hat.getTarget();
                String[] transTask = new String[0];
                String[] statePairTask = new String[1];
                String[] transPairTask = new String[1];
                // Counts above 3 keep the "th" suffix, for example "The 4th"; counts 1 to 3 are
                // overwritten below with "st", "nd" and "rd".
                String result = "The " + count + "th verification starting\n" + "target：" + hat.getTarget()
                        + "\nreachability specification：" + "x>" + train.getMa();
                if (count == 1) {
                    result = "The " + count + "st verification starting\n" + "target：" + hat.getTarget()
                            + "\nreachability specification：" + "x>" + train.getMa();
                }
                if (count == 2) {
                    result = "The " + count + "nd verification starting\n" + "target：" + hat.getTarget()
                            + "\nreachability specification：" + "x>" + train.getMa();
                }
                if (count == 3) {
                    result = "The " + count + "rd verification starting\n" + "target：" + hat.getTarget()
                            + "\nreachability specification：" + "x>" + train.getMa();
                }
                HybridAutomata ha = new HybridAutomata("hello");    //创建混杂自动机
                ha.loadFromDOC(hat.loadfromxml(pars));  //用于读取模板并替换参数
                ha.setrs("x>" + train.getMa());       //设置可达性规约
                // The initial state must be built before getIniState, and it is queued before the
                // tree is set and traversed.
                ha.initialState();
                State iniState = ha.getIniState();
                ha.onGoingVector.add(iniState);
                ha.setCT(stateTask, transTask, statePairTask, transPairTask);   //Build Computation tree
                // hat.getBound() limits how deep the traversal goes.
                String resultOfTraverse = ha.Traverse(iniState, hat.getBound());  //Verify
                if (count > 3) {
                    result += "\n" + "The " + count + "th verification result：" + "\n";
                }
                if (count == 1) {
                    result += "\n" + "The " + count + "st verification result：" + "\n";
                }
                if (count == 2) {
                    result += "\n" + "The " + count + "nd verification result：" + "\n";
                }
                if (count == 3) {
                    result += "\n" + "The " + count + "rd verification result：" + "\n";
                }
                if (resultOfTraverse.equals("halt")) {//halt:打印所有路径
                    result += ha.CT.getReachablithAndPath();
                } else {
                    result += ha.CT.getReachablithAndPath();
                }
                long aftertime = System.currentTimeMillis();
                long time = aftertime - begintime;
                ha.onGoingVector.remove(0);
                result += "Number of paths: " + ha.numOfPath + "\n";
                result += "Time: " + time + "ms";
                // The braking decision rests on this text match in the report, not on a separate
                // flag.
                if (result.contains("is reachable")) {
                    // Mode 4 makes the condition at the top of the loop true, so no further checks
                    // run while braking.
                    train.setMode(4);
                    result += "\ndetect threat，start braking";
                }
                train.setMessage(result);
                System.out.println(result);
            }
        }
    }
    /**
     * 验证当前参数下系统速度上是否可达AP
     */
    public String verify(String[] pars, String limit){
        // Locks on train and, between cycles, waits on it for the train's next push.
        synchronized (train){//内置锁
            // With total 7 the call waits for a notify on train; with total 10 it checks at once.
            // After waking it goes on without testing total again.
            if(train.getTotal()%5!=0){
                try {
                    train.wait();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            count++;
            long begintime = System.currentTimeMillis();//时间
            String[] stateTask = new String[1];
            stateTask[0] = hat.getTarget();
            String[] transTask = new String[0];
            String[] statePairTask = new String[1];
            String[] transPairTask = new String[1];
            String result = "";

            HybridAutomata ha = new HybridAutomata("hello");    //创建混杂自动机
            ha.loadFromDOC(hat.loadfromxml(pars));  //用于读取模板并替换参数
            ha.setrs("x>" + limit);       //设置可达性规约
            ha.initialState();
            State iniState = ha.getIniState();
            ha.onGoingVector.add(iniState);
            ha.setCT(stateTask, transTask, statePairTask, transPairTask);   //Build Computation tree
            String resultOfTraverse = ha.Traverse(iniState, hat.getBound());  //Verify
            if (resultOfTraverse.equals("halt")) {//halt:打印所有路径
                result += ha.CT.getReachablithAndPath();
            } else {
                result += ha.CT.getReachablithAndPath();
            }
            long aftertime = System.currentTimeMillis();
            long time = aftertime - begintime;
            ha.onGoingVector.remove(0);
            result += "Number of paths: " + ha.numOfPath + "\n";
            result += "Time: " + time + "ms";
            System.out.println("第" + count + "次验证结果,可达性规约:" + ha.getrs()
                    + "\n" + result);
            // pars must hold at least six values in the same order that run uses, or this line
            // throws.
            System.out.println("\nsbd1:" + pars[0] + " sbd2:" + pars[1]
                    + " v_computer:" + pars[2] + " v_cruise:" + pars[3]
                    + " v_ebrake:" + pars[4] + " x:" + pars[5] + " ma:" + train.getMa() + "mode:" + train.getMode() + "\n");
            return result;
        }
    }
    /**
     * 从外部读取模板自动机
     * 读取模板自动机文档
     */
    public void loadtemplate(String file1, String file2){
        long begintime = System.currentTimeMillis();//时间
        try {
            // For "/icon/bound.sbs" the split gives "/icon/bound" and "sbs". A name with no dot
            // throws here, the exception is printed, and hat stays null.
            String[] tps = file1.split("\\.");   //将字符串string按.分隔开来
            // Only the second segment is tested, so "a.b.sbs" is rejected.
            if (tps[1].equals("sbs")) {     //判断文档是否为sbs格式文档
                hat = new TemplateAutomata(file1, file2); //构造带边界信息的模板自动机
                System.out.println("Time for load template:" + (System.currentTimeMillis() - begintime) + "ms");
            } else {
                System.out.println("Documents suffixes name error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public TemplateAutomata getHat() {
        return hat;
    }
    public void setHat(TemplateAutomata hat) {
        this.hat = hat;
    }
    public TrainControl getTrain(){
        return train;
    }
    public void setTrain(TrainControl train) {
        this.train = train;
    }
    public int getDebug() {
        return debug;
    }
    public void setDebug(int debug) {
        this.debug = debug;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
